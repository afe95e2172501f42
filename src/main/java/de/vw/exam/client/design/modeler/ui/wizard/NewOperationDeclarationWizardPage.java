package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;
import de.vw.exam.client.common.wizards.page.NameContainerDescriptionWizardPage;
import de.vw.exam.shared.ws1.base.InterfaceTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This page is used to enter all informations necessary to create a new {@link OperationDeclarationTO}.
 */
public class NewOperationDeclarationWizardPage extends NameContainerDescriptionWizardPage<InterfaceTO> {

    /** Text field (Rich-Text) used to edit the defaultText of a {@link OperationDeclarationTO}. */
    protected RichTextCompositeWithToolBar defaultStepText;

    /**
     * Creates a new page.
     * 
     * @param selection to select a default value
     */
    public NewOperationDeclarationWizardPage(final IStructuredSelection selection) {
        // Only INTERFACE elements are offered as containers, which matches the InterfaceTO type
        // parameter.
        super("Create a new OperationDeclaration", selection, ElementKind.INTERFACE);
    }

    @Override
    protected void createDescriptionPart(final Composite parent) {
        // The step text editor is created before the description, so it appears above it in the
        // shared grid.
        createDefaultStepText(parent);
        super.createDescriptionPart(parent);
    }

    /**
     * Creates a rich-text editor to enter the default value for the new {@link OperationDeclarationTO}.
     * 
     * @param parent the parent view for JFace layouting
     */
    protected void createDefaultStepText(final Composite parent) {
        final Label label = new Label(parent, SWT.NONE);
        label.setText("DefaultStepText:");
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

        defaultStepText = new RichTextCompositeWithToolBar(parent, new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        // This key lets SWTBot tests find the editor by the label text, so it has to change
        // together with the label.
        defaultStepText.setData("org.eclipse.swtbot.widget.key", "DefaultStepText:");
    }

    /**
     * Returns the content of the default value.
     * 
     * @return Default value
     */
    public String getDefaultStepText() {
        // The field is null before createDefaultStepText runs. Otherwise the content is returned
        // as RTF.
        if (defaultStepText != null) {
            return defaultStepText.getRtf();
        } else {
            return null;
        }
    }

}

package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;
import de.vw.exam.client.common.wizards.page.NameContainerDescriptionWizardPage;
import de.vw.exam.shared.ws1.base.ImplementationClassTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This page is used to enter all informations necessary to create a new OperationImplementation.<br>
 * <br>
 * To store the {@link #getParentElement()} for the completed dialog, a {@link ImplementationClassTO} is used to provide a
 * valid container.
 */
public class NewOperationWizardPage extends NameContainerDescriptionWizardPage<ImplementationClassTO> {

    /** Text field (Rich-Text) used to edit the default text of an Operation. */
    protected RichTextCompositeWithToolBar defaultStepText;

    /**
     * sequenceDiagram and body share one parent composite, so SWT keeps them in a single radio
     * group. Only sequenceDiagram is read.
     */
    private Button sequenceDiagram;

    private Button body;

    /**
     * Creates a new page.
     * 
     * @param selection to select a default value
     */
    public NewOperationWizardPage(final IStructuredSelection selection) {
        // Only IMPLEMENTATION_CLASS elements are offered as containers, matching the
        // ImplementationClassTO type parameter.
        super("Create a new OperationDeclaration", selection, ElementKind.IMPLEMENTATION_CLASS);
    }

    @Override
    protected void createNamePart(final Composite parent) {
        super.createNamePart(parent);
        // The realization choice is placed directly after the name fields.
        createRealizationPart(parent);
    }

    @Override
    protected void createDescriptionPart(final Composite parent) {
        // The step text editor is created before the description so it appears above it.
        createDefaultStepText(parent);
        super.createDescriptionPart(parent);
    }

    protected void createRealizationPart(final Composite parent) {
        final Label label = new Label(parent, SWT.NONE);
        label.setText("Realization:");
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

        final Composite realization = new Composite(parent, SWT.NONE);
        realization.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
        // RowLayout lays the two radio buttons out side by side within the two spanned columns.
        realization.setLayout(new RowLayout());

        sequenceDiagram = new Button(realization, SWT.RADIO);
        sequenceDiagram.setText("Sequence Diagram");
        // Sequence diagram is preselected, so an untouched page creates an SD implementation.
        sequenceDiagram.setSelection(true);
        body = new Button(realization, SWT.RADIO);
        body.setText("Python Body");
    }

    /**
     * Creates a rich-text editor to enter a default value for the new OperationDeclaration.
     * 
     * @param parent the parent view for JFace layouting
     */
    protected void createDefaultStepText(final Composite parent) {
        final Label label = new Label(parent, SWT.NONE);
        label.setText("DefaultStepText:");
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

        defaultStepText = new RichTextCompositeWithToolBar(parent, new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        // This key lets SWTBot tests find the editor by the label text. Keep it in sync with the
        // label.
        defaultStepText.setData("org.eclipse.swtbot.widget.key", "DefaultStepText:");
    }

    /** @return Default value */
    public String getDefaultStepText() {
        if (defaultStepText != null) {
            return defaultStepText.getRtf();
        } else {
            return null;
        }
    }

    /**
     * Call this only after createRealizationPart has run and while the button is not disposed,
     * because the field is not null-checked.
     */
    public boolean isSequenceDiagram() {
        return sequenceDiagram.getSelection();
    }

}

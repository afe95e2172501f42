/*
 * Provides the wizard page for a new enum literal. It extends the shared name, container and
 * description page with one "Value:" text field, and the container must be an enum element.
 * Validation runs the base checks first, then requires a parent element, then checks the typed
 * value with checkIsNumber. The first check that fails ends validation. getDefaultValue reads the
 * field only while the widget exists.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.wizards.page.NameContainerDescriptionWizardPage;
import de.vw.exam.shared.ws1.base.EnumTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A page for the NewLiteralWizard.
 */
public class NewLiteralWizardPage extends NameContainerDescriptionWizardPage<EnumTO> {

    /**
     * Stays null until createDefaultValuePart builds the page controls.
     */
    private Text defaultValueText;

    public NewLiteralWizardPage(IStructuredSelection selection) {
        // ElementKind.ENUM is the container kind handed to the base page, matching the EnumTO type
        // argument.
        super("Create a new EnumLiteral", selection, ElementKind.ENUM);
    }

    @Override
    protected void createDescriptionPart(Composite parent) {
        super.createDescriptionPart(parent);
        // Calling super first places the value row after the base description widgets in the same
        // parent.
        createDefaultValuePart(parent);
    }

    private void createDefaultValuePart(Composite parent) {
        Label l = new Label(parent, SWT.NONE);
        l.setText("Value:");
        l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
        defaultValueText = new Text(parent, SWT.BORDER);
        // Spans two grid cells and grows horizontally only, so the row sits beside its one-cell
        // label.
        defaultValueText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        // The page itself is the listener, so edits to the value reach the page's own modify
        // handling.
        defaultValueText.addModifyListener(this);
    }

    public String getDefaultValue() {
        // Returns null before the controls exist or after disposal instead of touching a dead
        // widget.
        if ((defaultValueText != null) && (!defaultValueText.isDisposed())) {
            return defaultValueText.getText();
        }
        return null;
    }

    @Override
    protected boolean checkConstraint(final ModifyEvent e) {
        if (!super.checkConstraint(e)) {
            return false;
        }
        // Each check result goes through updatePageStatus, and a false return stops the chain, so
        // only the first problem is acted on.
        if (!updatePageStatus(ClientChecker.checkParentNotNull(getParentElement()))) {
            return false;
        }
        // The value may be null here if the widget is gone, and it is passed on unchanged.
        if (!updatePageStatus(ClientChecker.checkIsNumber(getDefaultValue()))) {
            return false;
        }

        // All fine!!
        return true;
    }

}

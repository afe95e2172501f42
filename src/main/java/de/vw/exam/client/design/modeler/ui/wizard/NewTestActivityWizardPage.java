package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.page.NamePackageDescriptionStepTextWizardPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;

/**
 * This is the wizard page to provide name (new identifier, description, default step text) of a new test activity.
 */
public class NewTestActivityWizardPage extends NamePackageDescriptionStepTextWizardPage {

    /**
     * Creates a new page.
     * 
     * @param selection Value to select a default value.
     */
    public NewTestActivityWizardPage(final IStructuredSelection selection) {
        super("Create a new TestActivity.", selection);
    }

    /**
     * Only name, separator and description are laid out. Unlike the test case page, there is no
     * diagram choice.
     */
    protected void createPageContent(final Composite parent) {
        createNamePart(parent);
        createSeparator(parent);
        createDescriptionPart(parent);
    }

}

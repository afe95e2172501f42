package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.wizards.page.NewAttachedFileWizardPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.ModifyEvent;

/**
 * The "New" wizard page for a LibModule. In addition to the checks of the
 * attached file page, the selected file is checked to be of type "zip".
 */
public class NewLibModuleWizardPage extends NewAttachedFileWizardPage {

	/**
	 * Constructor for NewLibModuleWizardPage.
	 */
	public NewLibModuleWizardPage(IStructuredSelection selection) {
		super("LibModule", selection);
	}

	@Override
	protected boolean checkConstraint(ModifyEvent e) {
		// The zip check runs only after the base checks pass, so the page shows one problem at a
		// time.
		if (!super.checkConstraint(e))
		{
			return false;
		}
		// The file must also be of type "zip". A failing type check leaves the page in an error
		// state.
		if (!updatePageStatus(ClientChecker.checkFileType(
				fileEditor.getStringValue(), "zip"))) {
			return false;
		}
		return true;
	}

}

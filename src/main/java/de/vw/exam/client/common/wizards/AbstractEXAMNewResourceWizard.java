package de.vw.exam.client.common.wizards;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Base of the wizards that create an element of the model. Finish creates it through {@link #createNewObject()},
 * shows a warning if the server refuses, and tells the views of the new element.
 */
public abstract class AbstractEXAMNewResourceWizard extends Wizard implements INewWizard {

	/** The result of the last successful creation, null before. */
	protected CreationResult createdObject;

	private IStructuredSelection selection = StructuredSelection.EMPTY;
	private String pageTitle;

	/**
	 * Keeps the selection the wizard starts with.
	 *
	 * @param workbench
	 *            the workbench
	 * @param currentSelection
	 *            the selection, may be null
	 */
	@Override
	public void init(final IWorkbench workbench, final IStructuredSelection currentSelection) {
		selection = currentSelection != null ? currentSelection : StructuredSelection.EMPTY;
	}

	/** @return the selection the wizard started with, empty if there was none */
	protected IStructuredSelection getSelection() {
		return selection;
	}

	/**
	 * Sets the title of all pages, also of those added later.
	 *
	 * @param title
	 *            the title
	 */
	protected void setPageTitle(final String title) {
		pageTitle = title;
		for (final IWizardPage page : getPages()) {
			((WizardPage) page).setTitle(title);
		}
	}

	@Override
	public void addPage(final IWizardPage page) {
		super.addPage(page);
		if (pageTitle != null && page instanceof WizardPage) {
			((WizardPage) page).setTitle(pageTitle);
		}
	}

	/** @return the help context of the wizard */
	protected String getHelpID() {
		return "de.vw.exam.client.assistance.help." + getClass().getSimpleName();
	}

	/** @return the help context of the page to be added next: the wizard's, with the page's number */
	protected String getFullHelpID() {
		return getHelpID() + "-" + (getPageCount() + 1);
	}

	@Override
	public void createPageControls(final Composite pageContainer) {
		super.createPageControls(pageContainer);
		if (PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), getHelpID());
		}
	}

	/**
	 * Creates the element on the server.
	 *
	 * @return the new element and its container, null if nothing was created
	 * @throws RemoteException
	 *             if the server cannot be reached
	 * @throws ExamException
	 *             if the server refuses
	 */
	protected abstract CreationResult createNewObject() throws RemoteException, ExamException;

	/**
	 * Creates the element and tells the views of it. If the server refuses, the user is warned and the wizard stays
	 * open.
	 */
	@Override
	public boolean performFinish() {
		try {
			createdObject = createNewObject();
		} catch (final RemoteException | ExamException e) {
			showWarningDialog("Failed to create object.",
					"It was not possible to create the object. Reason:\n" + e.getMessage());
			Log.logger(this).log(returnFailedStatus(e));
			return false;
		}
		if (createdObject != null && createdObject.getCreatedElement() != null) {
			ElementChangedNotifier.notifyElementCreated(createdObject.getCreatedElement(),
					createdObject.getContainer());
		}
		return true;
	}

	/**
	 * @param t
	 *            why the creation failed
	 * @return the status that is logged
	 */
	protected IStatus returnFailedStatus(final Throwable t) {
		return new Status(IStatus.ERROR, "de.vw.exam.client.common", "Creation of new object failed.", t);
	}

	/**
	 * Shows a warning.
	 *
	 * @param title
	 *            the dialog's title
	 * @param message
	 *            the warning
	 */
	protected void showWarningDialog(final String title, final String message) {
		MessageDialog.openWarning(getShell(), title, message);
	}

	/**
	 * @param elements
	 *            model elements
	 * @return their IDs, in order
	 */
	protected static List<String> getElementsIds(final List<? extends ModelElementTO> elements) {
		final List<String> ids = new ArrayList<>();
		for (final ModelElementTO e : elements) {
			ids.add(e.getId());
		}
		return ids;
	}
}

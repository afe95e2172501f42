/*
 * Creates a LibModule element and then uploads the file chosen on the first page into it; the
 * second page selects stereotypes. performFinish first calls createNewObject, which sends one
 * CreateLibModuleTO to the server, and stores the result in the inherited createdObject field.
 * Only then does it upload the file to the new element's id, in a forked runnable with a progress
 * monitor. Failures in either step are logged and shown in warning dialogs, and the wizard reports
 * success only when both steps succeed.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.common.wizards.page.SelectStereotypesWizardPage;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.AuthorizationException;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateLibModuleTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard to create a new LibModule, including the selection of a file from the users local disk.
 */
public class NewLibModuleWizard extends AbstractEXAMNewResourceWizard {

	/* wizard pages */
	protected NewLibModuleWizardPage page1;
	protected SelectStereotypesWizardPage page2;
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection sel) {
		super.init(workbench, sel);
		setWindowTitle("New LibModule");
		setPageTitle("LibModule");
		setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_LIBMODULE));
		// This lets the container show progress while uploadAttachment runs its runnable through
		// getContainer().run.
		setNeedsProgressMonitor(true);
	}
	
	@Override
	public void addPages() {
		/* create the "standard" page */
		page1 = new NewLibModuleWizardPage(getSelection());
		page1.setDescription("Create a new LibModule.");
		page1.setHelp(getHelpID() + "-1");
		addPage(page1);
		/* create page for selection of stereotypes */
		page2 = new SelectStereotypesWizardPage(ElementKind.LIB_MODULE);
		page2.setDescription("Select additional Stereotypes.");
		page2.setHelp(getHelpID() + "-2");
		addPage(page2);
	}
	
	/**
	 * Returns false, which keeps the wizard open, when creation or upload fails. The
	 * AuthorizationException branch comes before the general one so its message can add the note
	 * about Admin rights.
	 */
	@Override
	public boolean performFinish() {
		boolean ret = false;
		try {
			createdObject = createNewObject();
			// This line is reached only when creation did not throw, so the upload targets the
			// element the server just returned.
			ret = uploadAttachment();
		} catch (final AuthorizationException e) {
			final StringBuilder b = new StringBuilder();
			b.append("It was not possible to create the object. Reason:\r\n");
			b.append(e.getMessage());
			b.append("\r\nCreating a LibModule requires Admin rights!");
			final String msg = b.toString();
			showWarningDialog("Failed to create object.", msg);
			Log.logger(this).error("Creation of new object failed.", e);
		} catch (final RemoteException | ExamException e) {
			final StringBuilder b = new StringBuilder();
			b.append("It was not possible to create the object. Reason:\r\n");
			b.append(e.getMessage());
			final String msg = b.toString();
			showWarningDialog("Failed to create object", msg);
			Log.logger(this).error("Creation of new object failed.", e);
		}
		// The created element is announced even when the upload failed, because it already exists
		// on the server. After a creation failure the field keeps whatever value it held before.
		if (createdObject != null) {
			ElementChangedNotifier.notifyElementCreated(createdObject.getCreatedElement(), createdObject.getContainer());
		}
		return ret;
	}

	/**
	 * Uploads the selected file into the created LibModule; a failure is shown to the user.
	 *
	 * @return whether the file was uploaded
	 */
	private boolean uploadAttachment() {
		/* upload a file */
		final String filename = page1.getFilename();
		// The filename is read before the runnable is forked, so the worker thread uses only the
		// captured string. The run is forked and cannot be cancelled.
		try {
			getContainer().run(true, false, new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					monitor.beginTask("Uploading LibModule...", IProgressMonitor.UNKNOWN);
					try {
						ExamServer server = ExamServerRepo.INSTANCE.srv();
						server.modeler().uploadAttachment(
								createdObject.getCreatedElement().getId(),
								filename);
					} catch (RemoteException | ExamException e) {
						// Wrapping lets the server exception leave run, which may only throw
						// InvocationTargetException or InterruptedException. The catch below
						// unwraps it again.
						throw new InvocationTargetException(e);
					}
					monitor.done();
				}
			});
		} catch (InvocationTargetException | InterruptedException e1) {
			Log.logger(this).error("Creation of new LibModule failed. ", e1);
			// Shows the server exception's own message when it was wrapped. Otherwise it shows the
			// message of the exception that was caught.
			final Throwable cause = e1.getCause() != null ? e1.getCause() : e1;
			showWarningDialog("Failed to upload file",
					"The LibModule was created, but its file could not be uploaded. Reason:\r\n" + cause.getMessage());
			return false;
		}
		return true;
	}

	@Override
	protected CreationResult createNewObject() throws RemoteException,
			ExamException {
		/* create the element */
		CreateLibModuleTO newMod = CreateMeta.FACTORY.createCreateLibModuleTO();
		page1.fillCreateElementTO(newMod);
		page2.fillCreateElementTO(newMod);
		// The result object is made before the server call, but it is filled and returned only
		// when createElement succeeds.
		CreationResult result = new CreationResult();
		BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler()
				.createElement(newMod);
		/* generate CreationResult */
		result.setCreatedElement(newObj);
		result.setContainer(page1.getPackage());
		return result;
	}
	
}

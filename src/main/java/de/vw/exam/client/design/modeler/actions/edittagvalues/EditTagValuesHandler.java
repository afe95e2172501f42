/*
 * Runs the tag-value edit command for the current selection. It checks that elements are selected
 * and a connected server exists. It then builds the model inside a progress dialog, shows the edit
 * dialog on that model and, on OK, calls saveModel with the same model object. Selection errors
 * and progress-run failures become ExecutionExceptions. A missing server or a remote failure only
 * logs an error and returns null.
 */
package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.types.ByRef;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.multiedit.ETEditTagValuesModelCTO;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handles the TagValue editing.
 * Starts the process of retrieving the relevant data, displaying it,
 * and saving the user changes. 
 * 
 */
public class EditTagValuesHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// The checked variant is expected to throw when no selection is available; the null test
		// below is kept as a guard.
		final IStructuredSelection sel = (IStructuredSelection) HandlerUtil.getCurrentSelectionChecked(event);
		if (sel == null || sel.isEmpty()) {
			throw new ExecutionException("No elements selected to perform the operation on. ");
		}

		ExamServer server = ExamServerRepo.INSTANCE.get();
		if (server == null || !server.isConnected()) {
			Log.logger(this).error("No server connection available. Cannot execute command.");
			// The command ends quietly here: the error is logged, no exception is thrown and no
			// dialog opens.
			return null;
		}

		final IEditTagValuesController controller;
		try {
			EditTagValuesControllerFactory factory = new EditTagValuesControllerFactory();
			controller = factory.createController(server);
		} catch (RemoteException e) {
			Log.logger(this).error("Error accessing EXAM server. ", e);
			return null;
		}

		// Holder that carries the model out of the anonymous runnable, which can only capture
		// final variables.
		final ByRef<ETEditTagValuesModelCTO> modelRef = new ByRef<ETEditTagValuesModelCTO>(null);
		try {
			IRunnableWithProgress op = new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					List<ModelElementTO> entities = new ArrayList<ModelElementTO>();
					for (Object o: sel.toArray()) {
						// Selected items of any other type are dropped silently, so the model may
						// be built from fewer elements than were selected.
						if (o instanceof ModelElementTO) {
							entities.add((ModelElementTO)o);
						}
					}
					modelRef.set(controller.buildModel(entities, monitor));
				}
			};

			// Runs in a forked thread and cannot be cancelled; the call blocks until buildModel
			// returns.
			new ProgressMonitorDialog(HandlerUtil.getActiveShellChecked(event)).run(true, false, op);
		} catch (InvocationTargetException | InterruptedException e) {
			// Failures inside the runnable and interruptions are rethrown as the command's
			// exception type, keeping the cause.
			throw new ExecutionException(e.getMessage(), e);
		}

		// Get user input
		EditTagValuesDialog dlg = 
				new EditTagValuesDialog(HandlerUtil.getActiveShellChecked(event), modelRef.get());
		// open() blocks until the user closes the dialog; edits made in it act on the model held
		// in modelRef.
		int result = dlg.open();

		if (result == Dialog.OK) {
			try {
				IRunnableWithProgress op = new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						// saveModel schedules the save job and returns, so this progress dialog
						// closes once the changes have been calculated.
						controller.saveModel(modelRef.get(), monitor);
					}
				};

				new ProgressMonitorDialog(HandlerUtil.getActiveShellChecked(event)).run(true, false, op);
			} catch (InvocationTargetException | InterruptedException e) {
				throw new ExecutionException(e.getMessage(), e);
			}
		}

		return null;
	}
}

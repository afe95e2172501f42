/*
 * Runs the assign-parameter-sets command for the current selection. It checks for a connected
 * server, builds a controller and loads the assignment model under a progress dialog. It then
 * shows the edit dialog and, on OK, saves the edited model under a second progress dialog. The
 * same model object flows through all these steps, and the dialog's edits to it are what saveModel
 * later sends.
 */
package de.vw.exam.client.design.modeler.actions.assignparametersets;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.types.ByRef;
import de.vw.exam.shared.ws1.base.LegacyMainFlowTO;
import de.vw.exam.shared.ws1.multiedit.APAssignParameterSetsModelCTO;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

public class AssignParameterSetsHandler extends AbstractHandler {
	
	public AssignParameterSetsHandler() {
		;
	}
	
	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		// The checked variant throws ExecutionException itself when the event carries no
		// selection.
		IStructuredSelection sel = (IStructuredSelection) HandlerUtil.getCurrentSelectionChecked(event);
		
		if (sel == null || sel.isEmpty()) {
			throw new ExecutionException("No elements selected to perform the operation on. ");
		}
		
		final ExamServer server = ExamServerRepo.INSTANCE.get();
		// Without a connected server the command only logs and returns, showing the user no
		// dialog.
		if (server == null || !server.isConnected()) {
			Log.logger(this).error("No server connection available. Cannot execute command.");
			return null;
		}
		
		IAssignParameterSetsController controller = null;
		try {
			controller = new AssignParameterSetsFactory().createController(server);
		} catch (RemoteException e) {
			Log.logger(this).error("Error accessing EXAM server. ", e);
			return null;
		}
		
		final IAssignParameterSetsController c = controller;
		
		// The runnable runs on a worker thread and cannot assign a local variable, so the model is
		// passed out through this holder.
		final ByRef<APAssignParameterSetsModelCTO> modelRef = new ByRef<APAssignParameterSetsModelCTO>(null);
		try {
		    IRunnableWithProgress op = new IRunnableWithProgress() {
		        public void run(IProgressMonitor monitor) throws
		                InvocationTargetException, InterruptedException {
					List<LegacyMainFlowTO> entities = new ArrayList<LegacyMainFlowTO>();
					// Selected elements that are not LegacyMainFlowTO are skipped; a selection of
					// only other types yields an empty list.
					for (Object o : sel.toArray()) {
						if (o instanceof LegacyMainFlowTO) {
							entities.add((LegacyMainFlowTO) o);
						}
					}
					
					APAssignParameterSetsModelCTO model = c.buildModel(entities, monitor);
					modelRef.set(model);
		        }
		    };
		        // fork=true runs the load off the UI thread; cancelable=false hides the Cancel
		        // button, so the user cannot stop the load.
		        new ProgressMonitorDialog(HandlerUtil.getActiveShellChecked(event)).run(true
		    		 , false, op);
		} catch (InvocationTargetException | InterruptedException e) {
			throw new ExecutionException(e.getMessage(), e);
		}
		
		AssignParameterSetsDialog dlg = new AssignParameterSetsDialog
				(HandlerUtil.getActiveShellChecked(event), controller, modelRef.get());
		// open() blocks until the dialog is closed.
		int result = dlg.open();
		if (result == Window.OK) {
			try {
			    IRunnableWithProgress op = new IRunnableWithProgress() {
			        public void run(IProgressMonitor monitor) throws
			                InvocationTargetException, InterruptedException {
			        	// saveModel only prepares the records and schedules a job, so this
			        	// progress dialog closes before the server save finishes.
			        	c.saveModel(modelRef.get(), monitor);
			        }
			    };
			    new ProgressMonitorDialog(HandlerUtil.getActiveShellChecked(event)).run(true
			    		 , false, op);
			} catch (InvocationTargetException | InterruptedException e) {
				throw new ExecutionException(e.getMessage(), e);
			}
		}
		
		return null;
	}
}

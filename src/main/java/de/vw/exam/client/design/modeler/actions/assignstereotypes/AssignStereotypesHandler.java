/*
 * Runs the assign-stereotypes command for the current selection. It checks for a connected server,
 * creates a controller, loads the model under a progress dialog and opens the assign dialog on it.
 * If the user confirms, it saves under a second progress dialog. A missing server or a failure to
 * create the controller is logged and ends the command quietly, while an empty selection or a
 * failure inside a progress run becomes an ExecutionException.
 */
package de.vw.exam.client.design.modeler.actions.assignstereotypes;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.types.ByRef;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.multiedit.ASAssignStereotypesModelCTO;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class AssignStereotypesHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {

        IStructuredSelection sel = (IStructuredSelection) HandlerUtil
                .getCurrentSelectionChecked(event);
        // An empty selection is reported to the command framework as an error, not just logged.
        if (sel == null || sel.isEmpty()) {
            throw new ExecutionException(
                "No elements selected to perform the operation on. ");
        }

        ExamServer server = ExamServerRepo.INSTANCE.get();
        if (server == null || !server.isConnected()) {
            Log.logger(this).error("No server connection available. Cannot execute command.");
            return null;
        }

        IAssignStereotypesController controller;
        try {
            controller = new AssignStereotypesFactory()
                    .createController(server);
        } catch (RemoteException e) {
            Log.logger(this).error("Error accessing EXAM server. ", e);
            return null;
        }

        // The anonymous runnable cannot assign a local variable, so the loaded model is passed out
        // through this holder and read back for the dialog and the save.
        final ByRef<ASAssignStereotypesModelCTO> modelRef = new ByRef<ASAssignStereotypesModelCTO>(
                null);
        try {
            IRunnableWithProgress op = new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor)
                        throws InvocationTargetException, InterruptedException {
                    // load model, show a progress dialog

                    List<ModelElementTO> entities = new ArrayList<ModelElementTO>();
                    // Entries that are not ModelElementTO are dropped, so a mixed selection loads
                    // a model for the matching entries only.
                    for (Object o : sel.toArray()) {
                        // the controller must only get transfer objects or they
                        // have to
                        // be wrapped/transformed within the controller
                        if (o instanceof ModelElementTO) {
                            entities.add((ModelElementTO) o);
                        }
                    }
                    modelRef.set(controller.buildModel(entities, monitor));
                }

            };
            // Fork true runs the load outside the UI thread while progress is shown, cancelable
            // false hides the cancel button, and the call blocks until the load ends.
            new ProgressMonitorDialog(HandlerUtil.getActiveShellChecked(event))
                    .run(true, false, op);
        } catch (
                InvocationTargetException
                | InterruptedException e) {
            throw new ExecutionException(e.getMessage(), e);
        }

        AssignStereotypesDialog dlg = new AssignStereotypesDialog(
                HandlerUtil.getActiveShellChecked(event), controller,
                modelRef.get());
        // open blocks until the dialog closes and returns the id of the button used.
        int result = dlg.open();

        // Any other result, such as Cancel, leaves the server untouched.
        if (result == IDialogConstants.OK_ID) {
            try {
                IRunnableWithProgress op = new IRunnableWithProgress() {
                    @Override
                    public void run(IProgressMonitor monitor)
                            throws InvocationTargetException,
                            InterruptedException {
                        // save model
                        controller.saveModel(modelRef.get(), monitor);
                    }
                };
                // saveModel only prepares the actions and schedules a job, so this dialog can
                // close before the server has stored the changes.
                new ProgressMonitorDialog(
                        HandlerUtil.getActiveShellChecked(event)).run(true,
                    false, op);
            } catch (
                    InvocationTargetException
                    | InterruptedException e) {
                throw new ExecutionException(e.getMessage(), e);
            }
        }
        return null;
    }
}

/*
 * Command handler that converts the selected parameter classes into parameter groups on the
 * server. execute collects the selected class ids, tells the user if there are none and asks for
 * confirmation because the conversion cannot be undone. It then checks the server connection,
 * calls the conversion and reports every returned group as modified through
 * ElementChangedNotifier.
 */
package de.vw.exam.client.design.modeler.command;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ParameterClassTO;
import de.vw.exam.shared.ws1.base.ParameterGroupTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class converts {@link ParameterClassTO}s into new
 * {@link ParameterGroupTO}s.
 * 
 */
public class ConvertParamClsToGroupCommand extends AbstractHandler {

	@SuppressWarnings("boxing")
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		// Elements that are not parameter classes are silently skipped, so a mixed selection
		// converts only its parameter classes.
		List<String> paramClassIds = getSelectedParameterClasses(event);
		if (paramClassIds.isEmpty()) {
			// The dialog is opened with no parent shell.
			MessageDialog.openInformation(null,
					"Convert ParameterClasses to ParameterGroups",
					"Please select ParameterClass(es)!");
			return null;
		}
		String msg = "ParameterClass(es) will be converted to ParameterGroup(s)! This cannot be undone! ";
		// Declining returns before the server is looked up, so nothing changes.
		if (!MessageDialog.openQuestion(null, "Confirm convert", msg
				+ "Do you want to continue?")) {
			return null;
		}

		ExamServer server = ExamServerRepo.INSTANCE.get();
		// The connection is checked only after the user has confirmed.
		if (server == null || !server.isConnected()) {
			throw new ExecutionException("No server connection available");
		}
		try {
			List<ParameterGroupTO> paramGroups = server.param()
					.convertParameterClassToGroup(paramClassIds);
			// Each returned group is reported as modified rather than created.
			for (ModelElementTO modelElement : paramGroups) {
				ElementChangedNotifier.notifyElementModified(modelElement);
			}
		} catch (ExamException | RemoteException e) {
			// Failures are logged and rethrown wrapped, with the cause's message appended.
			Log.logger(this).error(
					"Error occurred while converting ParameterClasses.", e);
			throw new ExecutionException("Error occurred while converting ParameterClasses. " + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * gets selected ParameterClasses as their IDs
	 * 
	 * @param event
	 *            the execution event
	 * @return the IDs of the selected ParameterClasses
	 */
	protected List<String> getSelectedParameterClasses(
			final ExecutionEvent event) {
		final ISelection iSel = HandlerUtil.getCurrentSelection(event);
		final List<String> result = new ArrayList<>();
		// Any selection that is not structured gives an empty list, which leads execute to the
		// information dialog.
		if (iSel instanceof StructuredSelection) {
			for (final Iterator<?> iter = ((StructuredSelection) iSel)
					.iterator(); iter.hasNext();) {
				final Object o = iter.next();
				if (o instanceof ParameterClassTO) {
					result.add(((ParameterClassTO) o).getId());
				}
			}
		}
		return result;
	}

}

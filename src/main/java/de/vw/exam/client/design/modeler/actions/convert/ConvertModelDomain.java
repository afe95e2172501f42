/*
 * Moves a selected library or test-logic element into another element kind taken from the "type"
 * command parameter. execute filters the first selected element and checks the server connection.
 * convertDomain then sends the element id to the server, announces the returned element as
 * modified and makes it the current selection. There is no confirmation step before the change.
 */
package de.vw.exam.client.design.modeler.actions.convert;

import de.vw.exam.client.common.ui.commands.SameCommandOnSameObject;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.shared.ws1.base.LibraryTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.TestLogicTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Converts a Library or TestLogic element into the domain given by the
 * "type" command parameter.
 * 
 */
public class ConvertModelDomain  extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelectionChecked(event);
		String newType = event.getParameter("type");

		ElementKind newKind = ElementKind.get(newType);
		Object first = selection.getFirstElement();
		if (first instanceof LibraryTO || first instanceof TestLogicTO) {
			ExamServer server = ExamServerRepo.INSTANCE.get();
			if (server == null || !server.isConnected()) {
				throw new ExecutionException("No server connection available");
			}

			String id = ((ModelElementTO) first).getId();

			// The checked server connection is passed in so convertDomain does not look it up
			// again.
			convertDomain(event, server, id, newKind);
		}

		return null;
	}

	private static void convertDomain(ExecutionEvent event, ExamServer server, String elementId, ElementKind newKind) throws ExecutionException {
		try {
			ModelElementTO result = server.refactoring().convertDomain(newKind, elementId);

			ElementChangedNotifier.notifyElementModified(result);
			// Only an element-modified notification is sent here, not a contents notification. The
			// returned element replaces the selection so later commands act on the converted
			// element.
			SameCommandOnSameObject.replaceSelection(event, result);
		} catch (ExamException | RemoteException e) {
			// ExamException and RemoteException are both rethrown as ExecutionException carrying
			// the server message, so the command framework reports the failure.
			throw new ExecutionException("Error occurred while converting the ModelDomain. " + e.getMessage(), e);
		}
	}
}

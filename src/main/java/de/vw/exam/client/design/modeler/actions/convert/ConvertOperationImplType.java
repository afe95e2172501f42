/*
 * Changes the implementation type of a selected operation implementation to the value named by the
 * "type" command parameter. After the server converts the element by id, listeners are told its
 * contents changed and the selection is replaced with the returned element. The replacement also
 * passes a qualified id ending in implType, the property that
 * OperationImplementationPropertyTester evaluates for menu enablement.
 */
package de.vw.exam.client.design.modeler.actions.convert;

import de.vw.exam.client.common.ui.commands.SameCommandOnSameObject;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.OperationImplementationTO;
import de.vw.exam.shared.ws1.basetypes.ImplementationType;

import java.rmi.RemoteException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Converts the implementation type of a selected operation implementation.<br>
 * The target type is taken from the "type" command parameter.
 * 
 */
public class ConvertOperationImplType extends AbstractHandler {

	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelectionChecked(event);
		String newType = event.getParameter("type");

		ImplementationType newKind = ImplementationType.get(newType);
		Object first = selection.getFirstElement();
		// Any other first element, including null from an empty selection, skips the conversion
		// and the handler returns null.
		if (first instanceof OperationImplementationTO) {
			ExamServer server = ExamServerRepo.INSTANCE.get();
			if (server == null || !server.isConnected()) {
				throw new ExecutionException("No server connection available");
			}

			try {
				// The id is passed first and the target type second, the reverse of the argument
				// order used by convertClass and convertDomain.
				ModelElementTO result = server.refactoring().convertOperationImplType(((OperationImplementationTO) first).getId(), newKind);
				ElementChangedNotifier.notifyElementContentsModified(result);
				SameCommandOnSameObject.replaceSelection(event, result, new String[] { "de.vw.exam.client.design.modeler.implType" });
			} catch (ExamException | RemoteException e) {
				throw new ExecutionException("Error occurred while converting the implementation type. " + e.getMessage(), e);
			}
		}

		return null;
	}

}

/*
 * Handles a context-menu command that turns a selected implementation class into an interface or
 * back, with the target kind read from the "type" command parameter. execute checks the selection
 * and the server connection. confirmRefactoring then asks the server for the impact and shows it
 * in a Yes/No dialog. Only on Yes does convertClass perform the server-side conversion. The
 * returned element is announced as modified and replaces the current selection, so views move onto
 * the converted element.
 */
package de.vw.exam.client.design.modeler.actions.convert;

import de.vw.exam.client.common.ui.commands.SameCommandOnSameObject;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.shared.ws1.base.ImplementationClassTO;
import de.vw.exam.shared.ws1.base.InterfaceTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.ConvertClassImpactTO;

import java.rmi.RemoteException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Converts a Class/Interface to an Interface/Class.<br>
 * Used from the context menu of the class elements.
 * 
 */
public class ConvertClassOrInterface extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelectionChecked(event);
		String newType = event.getParameter("type");

		ElementKind newKind = ElementKind.get(newType);
		// Only the first selected element is used; an empty selection yields null, which fails
		// both instanceof checks, so the command does nothing and returns null.
		Object first = selection.getFirstElement();
		if (first instanceof ImplementationClassTO || first instanceof InterfaceTO) {
			ExamServer server = ExamServerRepo.INSTANCE.get();
			// Checked before any server call so that both the impact query and the conversion run
			// against a live connection.
			if (server == null || !server.isConnected()) {
				throw new ExecutionException("No server connection available");
			}

			String id = ((ModelElementTO) first).getId();

			// The impact query and dialog come first so nothing changes on the server if the user
			// answers No.
			if (confirmRefactoring(event, server, id, newKind)) {
				convertClass(event, server, id, newKind);
			}
		}

		return null;
	}

	private static void convertClass(ExecutionEvent event, ExamServer server, String elementId, ElementKind newKind) throws ExecutionException {
		try {
			ModelElementTO result = server.refactoring().convertClass(newKind, elementId);

			// Both element and contents notifications are sent for the returned element, so
			// listeners of either kind of change refresh.
			ElementChangedNotifier.notifyElementModified(result);
			ElementChangedNotifier.notifyElementContentsModified(result);
			SameCommandOnSameObject.replaceSelection(event, result);
		} catch (ExamException | RemoteException e) {
			// Server and transport failures are wrapped in ExecutionException so the command
			// framework reports them, with the server message appended.
			throw new ExecutionException("Error occurred while converting the class or interface. " + e.getMessage(), e);
		}
	}

	private static boolean confirmRefactoring(ExecutionEvent event, ExamServer server, String elementId, ElementKind type) throws ExecutionException {
		ConvertClassImpactTO result = null;
		try {
			result = server.refactoring().calculateConvertClassImpact(type, elementId);
		} catch (ExamException | RemoteException e) {
			throw new ExecutionException("Error occurred while converting the class or interface. " + e.getMessage(), e);
		}

		// The text is picked by the target kind: any target other than INTERFACE gets the class
		// message, and converting to INTERFACE gets the data-loss warning.
		String message = type != ElementKind.INTERFACE ? "The interface will be converted into an implementation class." :
				"Warning, by converting the implementation into an interface" +
				" all implemented python code or sequences will be lost. Please make sure to save your data.";
		// Example: 3 relations and 0 SystemConfiguration uses sum to 3, so the reference-deletion
		// paragraph is added; with both counts at 0 it is left out.
		if (result.getNumRelations() + result.getNumUsedInSysConfig() > 0) {
			message += "\r\n\r\nThe element you want to convert is referenced in " +
					result.getNumUsedInSysConfig() + " SystemConfigurations" +
					" and has " + result.getNumRelations() + " relations that cannot be migrated (inheritance, implements). All references will be deleted.";
		}
		message += "\r\n\r\nDo you want to continue?";

		// openQuestion returns true only when the user chooses Yes, so closing the dialog counts
		// as No and skips the conversion.
		return MessageDialog.openQuestion(HandlerUtil.getActiveShellChecked(event), "Refactoring", message);
	}
}

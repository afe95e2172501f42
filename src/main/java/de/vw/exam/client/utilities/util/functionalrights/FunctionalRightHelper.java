package de.vw.exam.client.utilities.util.functionalrights;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.rmi.RemoteException;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Answers whether the user has a functional right, from the rights the server reports for the user.
 */
public final class FunctionalRightHelper {

	private FunctionalRightHelper() {
	}

	/**
	 * @param right
	 *            a right
	 * @return whether the connected user has it; false without a connection
	 */
	public static boolean hasFunctionalRight(final FunctionalRight right) {
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		if (server == null) {
			return false;
		}
		try {
			return server.model().getFunctionalRights().contains(right);
		} catch (final RemoteException | ExamException e) {
			Log.logger(FunctionalRightHelper.class).error("Reading the functional rights failed", e);
			return false;
		}
	}

	/**
	 * Like {@link #hasFunctionalRight(FunctionalRight)}; tells the user of a command when the right is missing.
	 *
	 * @param event
	 *            the command's execution
	 * @param right
	 *            a right
	 * @return whether the connected user has it
	 */
	public static boolean hasFunctionalRight(final ExecutionEvent event, final FunctionalRight right) {
		if (hasFunctionalRight(right)) {
			return true;
		}
		MessageDialog.openInformation(HandlerUtil.getActiveShell(event), "Missing Right",
				"You do not have the functional right " + right + ".");
		return false;
	}
}

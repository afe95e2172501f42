package de.vw.exam.client.utilities.util.functionalrights;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Tells whether the user has a functional right, as the server reports the user's rights.
 */
public final class FunctionalRightHelper {

	private FunctionalRightHelper() {
	}

	/**
	 * @param right
	 *            a right
	 * @return whether the connected server grants it to the user; false without a connection
	 */
	public static boolean hasFunctionalRight(final FunctionalRight right) {
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		try {
			return server != null && server.model().getFunctionalRights().contains(right);
		} catch (final Exception e) {
			Log.logger(FunctionalRightHelper.class).error("Reading the functional rights", e);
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
	 * @return whether the connected server grants it to the user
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

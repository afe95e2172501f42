package de.vw.exam.client.common.core.constraints;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The result of a check: OK without a message, else an error with the message to show.
 */
public class ResultModel extends Status {

	/**
	 * @param message
	 *            what is wrong, null if the check passed
	 */
	public ResultModel(final String message) {
		super(message == null ? IStatus.OK : IStatus.ERROR, "de.vw.exam.client.common", message == null ? "" : message);
	}
}

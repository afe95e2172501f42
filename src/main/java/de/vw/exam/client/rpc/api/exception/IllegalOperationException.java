package de.vw.exam.client.rpc.api.exception;

/**
 * An operation that cannot be done in the current state.
 */
public class IllegalOperationException extends ExamException {

	private static final long serialVersionUID = 1L;

	public IllegalOperationException(final String message) {
		super(message);
	}
}

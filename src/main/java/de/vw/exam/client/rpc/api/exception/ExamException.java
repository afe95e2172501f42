package de.vw.exam.client.rpc.api.exception;

/**
 * An error reported by the EXAM server.
 */
public class ExamException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExamException(final String message) {
		super(message);
	}

	public ExamException(final String message, final Throwable cause) {
		super(message, cause);
	}
}

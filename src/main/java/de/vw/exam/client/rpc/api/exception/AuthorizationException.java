package de.vw.exam.client.rpc.api.exception;

/**
 * The server refused a call because the user lacks the rights for it.
 */
public class AuthorizationException extends ExamException {

	private static final long serialVersionUID = 1L;

	public AuthorizationException(final String message) {
		super(message);
	}
}

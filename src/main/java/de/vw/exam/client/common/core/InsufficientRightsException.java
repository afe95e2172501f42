package de.vw.exam.client.common.core;

/**
 * The user lacks the functional right for an action.
 */
public class InsufficientRightsException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message what the user may not do */
	public InsufficientRightsException(final String message) {
		super(message);
	}
}

package de.vw.exam.shared.ws1.types;

/**
 * The functional rights a user may have.
 */
public enum FunctionalRight {
	/** Open attachments. */
	OPEN_ATTACHMENT,
	/** Show elements in the model browser. */
	NAVIGATE_IN_BROWSER,
	/** Open the Python bodies of operations. */
	OPEN_PYTHON_BODY
}

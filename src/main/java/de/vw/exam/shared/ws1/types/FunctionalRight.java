package de.vw.exam.shared.ws1.types;

/**
 * The rights a user may have to use a function of the client.
 */
public enum FunctionalRight {
	CREATE_ARGUMENT, CREATE_ATTRIBUTE, CREATE_ENUM_LITERAL, CREATE_OPERATION, CREATE_OPERATION_DECLARATION,
	NAVIGATE_IN_BROWSER, OPEN_ATTACHMENT, OPEN_PYTHON_BODY
}

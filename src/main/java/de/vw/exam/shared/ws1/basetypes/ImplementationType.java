package de.vw.exam.shared.ws1.basetypes;

/**
 * How an operation is implemented.
 */
public enum ImplementationType {
	/** By a Python body. */
	PYTHON,
	/** By a sequence diagram. */
	SD
}

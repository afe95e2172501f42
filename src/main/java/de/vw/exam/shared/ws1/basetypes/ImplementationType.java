package de.vw.exam.shared.ws1.basetypes;

/**
 * How an operation is implemented.
 */
public enum ImplementationType {
	/** By a Python body. */
	PYTHON,
	/** By a sequence diagram. */
	SD;

	/** @return the literal that names the type in commands and on the server: its constant's name */
	public String getLiteral() {
		return name();
	}

	/**
	 * @param literal
	 *            a type's literal
	 * @return the type with that literal, null if there is none
	 */
	public static ImplementationType get(final String literal) {
		for (final ImplementationType type : values()) {
			if (type.getLiteral().equals(literal)) {
				return type;
			}
		}
		return null;
	}
}

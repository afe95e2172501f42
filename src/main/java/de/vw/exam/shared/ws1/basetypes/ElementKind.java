package de.vw.exam.shared.ws1.basetypes;

/**
 * The kinds of the model's elements.
 */
public enum ElementKind {
	PACKAGE, TEST_CASE, ADMIN_CASE, LEGACY_TEST_CASE, LEGACY_ADMIN_CASE, TEST_ACTIVITY, TEST_SEQUENCE, TEST_GROUP,
	TEST_SUITE, TEST_LOGIC, LIBRARY, INTERFACE, IMPLEMENTATION_CLASS, OPERATION_DECLARATION, OPERATION_IMPLEMENTATION,
	ARTIFICIAL_OPERATION, ARGUMENT, ATTRIBUTE, ENUM, ENUM_LITERAL, EVENT, EVENT_MAPPING, MAPPING_CLASS, PARAMETER_CLASS,
	PARAMETER_GROUP, PARAMETER_SET, SEQUENCE_DIAGRAM, ACTIVITY_DIAGRAM, SYSTEM_CONFIGURATION, ATTACHMENT, LIB_MODULE,
	/** A model configuration of the version control (kept in the stand-in server's model, not in the browser). */
	MODEL_CONFIGURATION,
	STEREOTYPE, TAG_DEFINITION, PLACEHOLDER;

	/** @return the literal that names the kind in commands and on the server: its constant's name */
	public String getLiteral() {
		return name();
	}

	/** @return the kind's name as the model writes it, e.g. {@code LegacyTestCase} */
	public String getName() {
		final StringBuilder b = new StringBuilder();
		for (final String word : name().split("_")) {
			b.append(word.charAt(0)).append(word.substring(1).toLowerCase());
		}
		return b.toString();
	}

	/**
	 * @param literal
	 *            a kind's literal
	 * @return the kind with that literal, null if there is none
	 */
	public static ElementKind get(final String literal) {
		for (final ElementKind kind : values()) {
			if (kind.getLiteral().equals(literal)) {
				return kind;
			}
		}
		return null;
	}
}

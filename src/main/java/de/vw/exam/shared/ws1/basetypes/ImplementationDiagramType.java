package de.vw.exam.shared.ws1.basetypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The kind of diagram that implements a test flow: sequence or activity diagram.
 */
public enum ImplementationDiagramType {
	SD, AD;

	/** All values, in their order. */
	public static final List<ImplementationDiagramType> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

	/** @return the literal that names the type in commands and on the server: its constant's name */
	public String getLiteral() {
		return name();
	}

	/**
	 * @param literal
	 *            a type's literal
	 * @return the type with that literal, null if there is none
	 */
	public static ImplementationDiagramType get(final String literal) {
		for (final ImplementationDiagramType type : values()) {
			if (type.getLiteral().equals(literal)) {
				return type;
			}
		}
		return null;
	}
}

package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Map;

/**
 * What element IDs tell: the IDs of Python operations and diagrams start with a prefix that names their kind.
 */
public final class IdUtil {

	/** The kinds that an ID prefix names. */
	private static final Map<String, ElementKind> PREFIXES = Map.of("PO", ElementKind.OPERATION_IMPLEMENTATION, "AD",
			ElementKind.ACTIVITY_DIAGRAM, "SD", ElementKind.SEQUENCE_DIAGRAM);

	private IdUtil() {
	}

	/**
	 * @param id
	 *            an element ID, may be null
	 * @return the kind its prefix names, null if it names none
	 */
	public static ElementKind getElementKind(final String id) {
		return id == null || id.length() < 2 ? null : PREFIXES.get(id.substring(0, 2));
	}

	/**
	 * @param id
	 *            an element ID, may be null
	 * @return whether it is the ID of a Python operation
	 */
	public static boolean isPOId(final String id) {
		return getElementKind(id) == ElementKind.OPERATION_IMPLEMENTATION;
	}

	/**
	 * @param text
	 *            a number's text, may be null or empty
	 * @return the number, null if the text is none
	 */
	public static Integer parseInt(final String text) {
		try {
			return text == null ? null : Integer.valueOf(text.trim());
		} catch (final NumberFormatException e) {
			return null;
		}
	}
}

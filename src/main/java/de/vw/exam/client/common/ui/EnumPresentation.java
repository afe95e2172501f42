package de.vw.exam.client.common.ui;

import java.util.Locale;

/**
 * How the values of the model's enumerations are shown.
 */
public final class EnumPresentation {

	private EnumPresentation() {
	}

	/**
	 * @param literal
	 *            an enumeration value
	 * @return its label: the words of its name, capitalized (RICH_TEXT: "Rich Text")
	 */
	public static String getLabel(final Enum<?> literal) {
		if (literal == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder();
		for (final String word : literal.name().split("_")) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
		}
		return sb.toString();
	}
}

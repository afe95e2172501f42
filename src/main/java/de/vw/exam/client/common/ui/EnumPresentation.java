package de.vw.exam.client.common.ui;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Locale;

/**
 * How enumeration values are shown: their labels and icons.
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

	/**
	 * @param kind
	 *            an element kind
	 * @return its icon
	 */
	public static ExamImageDescriptor getIcon(final ElementKind kind) {
		switch (kind) {
		case TEST_LOGIC:
			return ImageConstants.DOMAIN_TESTLOGIC;
		case LIBRARY:
			return ImageConstants.DOMAIN_LIBRARY;
		case ADMIN_CASE:
			return ImageConstants.ADMINISTRATIVE_CASE;
		case LEGACY_ADMIN_CASE:
			return ImageConstants.LEGACY_ADMINISTRATIVE_CASE;
		case IMPLEMENTATION_CLASS:
			return ImageConstants.CLASS;
		case OPERATION_DECLARATION:
			return ImageConstants.OPERATION_DECLARATON;
		case OPERATION_IMPLEMENTATION:
		case ARTIFICIAL_OPERATION:
			return ImageConstants.OPERATION;
		case ENUM_LITERAL:
			return ImageConstants.ENUMLITERAL;
		default:
			return new ExamImageDescriptor(kind.name().toLowerCase());
		}
	}
}

package de.vw.exam.client.common.ui;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * How enumeration values are shown: their labels and icons.
 */
public final class EnumPresentation {

	private EnumPresentation() {
	}

	/**
	 * @param value
	 *            an enumeration value, e.g. {@code LEGACY_TEST_CASE}
	 * @return its label, e.g. {@code LegacyTestCase}
	 */
	public static String getLabel(final Enum<?> value) {
		return Arrays.stream(value.name().split("_"))
				.map(w -> w.isEmpty() ? w : w.charAt(0) + w.substring(1).toLowerCase()).collect(Collectors.joining());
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

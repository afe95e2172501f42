package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.basetypes.TagDefType;
import de.vw.exam.shared.ws1.properties.TagDefTO;
import de.vw.exam.shared.ws1.properties.TagDefinitionEnumTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Converts tag values between their transfer objects and the values of the cell editors that edit them. A bool or
 * enum value is edited in a combo box of the literals followed by an entry "[...]" for a placeholder; its editor value
 * is the index of the literal.
 */
public final class TagValueUtils {

	private static final List<String> BOOL_LITERALS = Arrays.asList(Boolean.FALSE.toString(), Boolean.TRUE.toString());

	private TagValueUtils() {
	}

	/**
	 * @param value
	 *            a tag value, may be null
	 * @param def
	 *            its tag definition
	 * @return for a bool or enum tag, the index of the value's literal (-1 for none or a placeholder); else the value
	 */
	public static Object getValueForGet(final ExpandedReferencingStringTO value, final TagDefTO def) {
		final List<String> literals = literals(def);
		if (literals == null) {
			return value;
		}
		if (value == null || value.getFragments().stream().anyMatch(f -> f instanceof TextReferenceTO)) {
			return -1;
		}
		return literals.indexOf(value.getDisplayText());
	}

	/**
	 * @param value
	 *            an editor value: a literal's index, a database text, a tag value or null
	 * @param def
	 *            the tag definition
	 * @param old
	 *            the tag's value before
	 * @return the new tag value; the old one for an index that names no literal (none, or "[...]")
	 */
	public static ExpandedReferencingStringTO getValueForSet(final Object value, final TagDefTO def,
			final ExpandedReferencingStringTO old) {
		if (value instanceof Integer) {
			final List<String> literals = literals(def);
			final int index = (Integer) value;
			if (index < 0 || index >= literals.size()) {
				return old;
			}
			final ExpandedReferencingStringTO text = TypesMeta.FACTORY.createExpandedReferencingStringTO();
			text.getFragments().add(NameUtil.createTextPlainTO(literals.get(index)));
			return text;
		}
		if (value instanceof String) {
			return TypedIdUtil.convertDbTextToRefString((String) value, old == null ? null : old.getFragments());
		}
		return (ExpandedReferencingStringTO) value;
	}

	/** @return the literals of a bool or enum tag, null for other tags */
	private static List<String> literals(final TagDefTO def) {
		if (def.getTagDefType() == TagDefType.BOOL) {
			return BOOL_LITERALS;
		}
		return def.getTagDefType() == TagDefType.ENUM ? ((TagDefinitionEnumTO) def).getEnumLiterals() : null;
	}
}

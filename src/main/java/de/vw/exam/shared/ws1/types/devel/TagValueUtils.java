package de.vw.exam.shared.ws1.types.devel;

import de.vw.exam.shared.ws1.basetypes.TagDefType;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.properties.TagDefTO;
import de.vw.exam.shared.ws1.properties.TagDefinitionEnumTO;
import de.vw.exam.shared.ws1.properties.TagValueTO;

/**
 * Creates tag values.
 */
public final class TagValueUtils {

	private TagValueUtils() {
	}

	/**
	 * @param tagDef
	 *            a tag definition
	 * @return a new value of it, without a value yet
	 */
	public static TagValueTO createTagValueTOFor(final TagDefTO tagDef) {
		final TagValueTO tv = TOImpl.create(TagValueTO.class);
		tv.setTagDef(tagDef);
		return tv;
	}

	/**
	 * @param tagDef
	 *            a tag definition
	 * @return the text a new element's value starts with: "false" for a boolean, the first literal of an enum, else
	 *         an empty text
	 */
	@SuppressWarnings("unchecked")
	public static <V> V createDefaultValueFor(final TagDefTO tagDef) {
		if (tagDef.getTagDefType() == TagDefType.BOOL) {
			return (V) "false";
		}
		if (tagDef instanceof TagDefinitionEnumTO && !((TagDefinitionEnumTO) tagDef).getEnumLiterals().isEmpty()) {
			return (V) ((TagDefinitionEnumTO) tagDef).getEnumLiterals().get(0);
		}
		return (V) "";
	}
}

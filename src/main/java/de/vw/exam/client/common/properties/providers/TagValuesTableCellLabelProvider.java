package de.vw.exam.client.common.properties.providers;

import de.vw.exam.shared.common.util.RichTextConverter;
import de.vw.exam.shared.ws1.basetypes.TagDefType;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import javax.swing.text.BadLocationException;

/**
 * Label provider of the tag values table: how a tag value is shown.
 */
public class TagValuesTableCellLabelProvider {

	/**
	 * @param value
	 *            a tag value, may be null
	 * @param type
	 *            the type of its tag definition
	 * @return the value's text (rich text as plain text), null for null
	 */
	public static String tagDefinitionDefaultValueToString(final ExpandedReferencingStringTO value,
			final TagDefType type) {
		if (value == null) {
			return null;
		}
		if (type != TagDefType.RICH_TEXT) {
			return value.getDisplayText();
		}
		try {
			return new RichTextConverter().toPlainText(value.getDisplayText()).replace('\n', ' ');
		} catch (final BadLocationException e) {
			return value.getDisplayText();
		}
	}
}

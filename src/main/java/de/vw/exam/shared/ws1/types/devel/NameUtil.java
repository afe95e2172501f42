package de.vw.exam.shared.ws1.types.devel;

import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextPlainTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

/**
 * Makes names and text pieces. In the database text a reference is written <code>[[id:display text]]</code> (no
 * braces or backslashes, so that it passes unchanged through rich text), plain text as it is.
 */
public final class NameUtil {

	private NameUtil() {
	}

	/**
	 * @param text
	 *            a text
	 * @return a plain text piece showing it
	 */
	public static TextPlainTO createTextPlainTO(final String text) {
		final TextPlainTO plain = TypesMeta.FACTORY.createTextPlainTO();
		plain.setDisplayText(text);
		return plain;
	}

	/**
	 * @param text
	 *            a text
	 * @return a name showing it
	 */
	public static SimpleNameTO createSimpleNameTO(final String text) {
		final SimpleNameTO name = TypesMeta.FACTORY.createSimpleNameTO();
		name.setDisplayText(text);
		return name;
	}

	/**
	 * @param name
	 *            a name, may be null
	 * @return a copy of it
	 */
	public static NameTO copy(final NameTO name) {
		return TOImpl.copy(name);
	}

	/**
	 * @param text
	 *            a text with typed IDs, may be null
	 * @return its database text, null for null
	 */
	public static String getDatabaseText(final ExpandedReferencingStringTO text) {
		if (text == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder();
		for (final TextFragmentTO f : text.getFragments()) {
			final String display = f.getDisplayText() == null ? "" : f.getDisplayText();
			if (f instanceof TextReferenceTO) {
				sb.append("[[").append(((TextReferenceTO) f).getId()).append(':').append(display).append("]]");
			} else {
				sb.append(display);
			}
		}
		return sb.toString();
	}
}

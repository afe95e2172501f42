package de.vw.exam.shared.ws1.types.devel;

import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

/**
 * Makes names and text pieces.
 */
public final class NameUtil {

	private NameUtil() {
	}

	/**
	 * @param text
	 *            a text
	 * @return a plain text piece showing it
	 */
	public static TextFragmentTO createTextPlainTO(final String text) {
		final TextFragmentTO to = TypesMeta.FACTORY.createTextPlainTO();
		to.setDisplayText(text);
		return to;
	}
}

package de.vw.exam.shared.common.util;

/**
 * String helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * @param s
	 *            a string, may be null
	 * @return the string without leading and trailing white space, "" for null
	 */
	public static String nonNullTrim(final String s) {
		return s == null ? "" : s.trim();
	}
}

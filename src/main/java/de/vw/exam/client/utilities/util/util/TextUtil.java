package de.vw.exam.client.utilities.util.util;

import java.nio.charset.Charset;

/**
 * Text helpers.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/**
	 * @param bytes
	 *            encoded text
	 * @param charset
	 *            its encoding
	 * @return the text
	 */
	public static String byteArray2String(final byte[] bytes, final Charset charset) {
		return new String(bytes, charset);
	}
}

package de.vw.exam.shared.common.util;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Converts rich text (RTF).
 */
public class RichTextConverter {

	/**
	 * @param rtf
	 *            an RTF text; a text that does not start with "{\rtf" is taken as plain text
	 * @return its plain text, "" for null
	 * @throws BadLocationException
	 *             if the RTF cannot be read
	 */
	public String toPlainText(final String rtf) throws BadLocationException {
		if (rtf == null) {
			return "";
		}
		if (!rtf.trim().startsWith("{\\rtf")) {
			return rtf;
		}
		final DefaultStyledDocument doc = new DefaultStyledDocument();
		try {
			new RTFEditorKit().read(new StringReader(rtf), doc, 0);
		} catch (final IOException e) {
			throw new BadLocationException(e.getMessage(), 0);
		}
		final String text = doc.getText(0, doc.getLength());
		return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
	}

	/**
	 * @return whether the two RTF texts have the same plain text
	 * @throws BadLocationException
	 *             if one cannot be read
	 */
	public boolean checkForEqualPlainText(final String rtfA, final String rtfB) throws BadLocationException {
		return toPlainText(rtfA).equals(toPlainText(rtfB));
	}
}

package de.vw.exam.client.common.richtext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A rich text box, read and written as RTF (the text only, in this version).
 */
public class RichTextCompositeWithToolBar extends Composite {

	/** The text. */
	protected final StyledText text;

	/**
	 * @param parent
	 *            the parent
	 * @param layoutData
	 *            the composite's layout data
	 */
	public RichTextCompositeWithToolBar(final Composite parent, final GridData layoutData) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout());
		setLayoutData(layoutData);
		text = new StyledText(this, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	/** @return the text as RTF */
	public String getRtf() {
		final DefaultStyledDocument doc = new DefaultStyledDocument();
		try {
			doc.insertString(0, text.getText(), null);
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			new RTFEditorKit().write(out, doc, 0, doc.getLength());
			return out.toString(StandardCharsets.ISO_8859_1);
		} catch (final IOException | BadLocationException e) {
			return text.getText();
		}
	}

	/**
	 * @param rtf
	 *            the new text as RTF; a text that does not start with "{\rtf" is taken as plain text
	 */
	public void setRtf(final String rtf) {
		if (!rtf.trim().startsWith("{\\rtf")) {
			text.setText(rtf);
			return;
		}
		final DefaultStyledDocument doc = new DefaultStyledDocument();
		try {
			new RTFEditorKit().read(new StringReader(rtf), doc, 0);
			final String plain = doc.getText(0, doc.getLength());
			text.setText(plain.endsWith("\n") ? plain.substring(0, plain.length() - 1) : plain);
		} catch (final IOException | BadLocationException e) {
			text.setText(rtf);
		}
	}
}

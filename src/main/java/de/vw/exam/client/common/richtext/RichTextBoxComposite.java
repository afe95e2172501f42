package de.vw.exam.client.common.richtext;

import de.vw.exam.client.utilities.util.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * A rich text box: a {@link StyledText} whose text is read and written as RTF, with bold, italic and underlined text
 * and paragraphs. The text's focus-out events are also sent to this composite, so that its users can commit changes.
 */
public class RichTextBoxComposite extends Composite {

	/** The text. */
	protected final StyledText text;

	private final RichTextOleControlSite site;

	/** Whether {@link #setRtf(String)} is setting the text. */
	protected boolean settingRtf;

	/**
	 * @param parent
	 *            the parent
	 * @param style
	 *            the composite's style
	 */
	public RichTextBoxComposite(final Composite parent, final int style) {
		super(parent, style);
		final GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		text = new StyledText(this, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		text.addListener(SWT.FocusOut, e -> notifyListeners(SWT.FocusOut, new Event()));
		site = new RichTextOleControlSite(text);
	}

	/** @return the source of the text's key and mouse events */
	public RichTextOleControlSite getOleControlSite() {
		return site;
	}

	/** Gives the text the focus. */
	@Override
	public boolean setFocus() {
		return text.setFocus();
	}

	/** @return whether the text cannot be edited */
	public boolean isReadOnly() {
		return !text.getEditable();
	}

	/** @param readOnly whether the text cannot be edited */
	public void setReadOnly(final boolean readOnly) {
		text.setEditable(!readOnly);
	}

	/**
	 * @return the text as RTF
	 */
	public String getRtf() {
		final DefaultStyledDocument doc = new DefaultStyledDocument();
		try {
			for (final StyleRange r : runs()) {
				final SimpleAttributeSet a = new SimpleAttributeSet();
				StyleConstants.setBold(a, (r.fontStyle & SWT.BOLD) != 0);
				StyleConstants.setItalic(a, (r.fontStyle & SWT.ITALIC) != 0);
				StyleConstants.setUnderline(a, r.underline);
				doc.insertString(doc.getLength(), text.getTextRange(r.start, r.length), a);
			}
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			new RTFEditorKit().write(out, doc, 0, doc.getLength());
			return out.toString(StandardCharsets.ISO_8859_1);
		} catch (final IOException | BadLocationException e) {
			Log.logger(this).error("Writing RTF", e);
			return text.getText();
		}
	}

	/**
	 * @param rtf
	 *            the new text as RTF; a text that does not start with "{\rtf" is taken as plain text
	 */
	public void setRtf(final String rtf) {
		settingRtf = true;
		try {
			readRtf(rtf);
		} finally {
			settingRtf = false;
		}
	}

	private void readRtf(final String rtf) {
		if (rtf == null || !rtf.trim().startsWith("{\\rtf")) {
			text.setText(rtf == null ? "" : rtf);
			return;
		}
		final DefaultStyledDocument doc = new DefaultStyledDocument();
		try {
			new RTFEditorKit().read(new StringReader(rtf), doc, 0);
			String plain = doc.getText(0, doc.getLength());
			plain = plain.endsWith("\n") ? plain.substring(0, plain.length() - 1) : plain;
			text.setText(plain);
			final List<StyleRange> ranges = new ArrayList<>();
			for (int i = 0; i < plain.length(); i++) {
				final AttributeSet a = doc.getCharacterElement(i).getAttributes();
				final int fontStyle = (StyleConstants.isBold(a) ? SWT.BOLD : 0)
						| (StyleConstants.isItalic(a) ? SWT.ITALIC : 0);
				final StyleRange last = ranges.isEmpty() ? null : ranges.get(ranges.size() - 1);
				if (last != null && last.start + last.length == i && last.fontStyle == fontStyle
						&& last.underline == StyleConstants.isUnderline(a)) {
					last.length++;
				} else if (fontStyle != 0 || StyleConstants.isUnderline(a)) {
					final StyleRange r = new StyleRange(i, 1, null, null, fontStyle);
					r.underline = StyleConstants.isUnderline(a);
					ranges.add(r);
				}
			}
			text.setStyleRanges(ranges.toArray(new StyleRange[0]));
		} catch (final IOException | BadLocationException e) {
			Log.logger(this).error("Reading RTF", e);
			text.setText(rtf);
		}
	}

	/** @return the text in runs of one style each, covering it all */
	private List<StyleRange> runs() {
		final List<StyleRange> runs = new ArrayList<>();
		final int length = text.getCharCount();
		for (int i = 0; i < length; i++) {
			final StyleRange s = text.getStyleRangeAtOffset(i);
			final int fontStyle = s == null ? 0 : s.fontStyle;
			final boolean underline = s != null && s.underline;
			final StyleRange last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
			if (last != null && last.fontStyle == fontStyle && last.underline == underline) {
				last.length++;
			} else {
				final StyleRange r = new StyleRange(i, 1, null, null, fontStyle);
				r.underline = underline;
				runs.add(r);
			}
		}
		return runs;
	}
}

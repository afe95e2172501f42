package de.vw.exam.client.common.richtext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A rich text box with a tool bar that makes text bold, italic or underlined: the selected text when there is a
 * selection, else the text typed next.
 */
public class RichTextCompositeWithToolBar extends RichTextBoxComposite {

	private final ToolBar toolBar;
	private final ToolItem bold;
	private final ToolItem italic;
	private final ToolItem underline;

	/**
	 * @param parent
	 *            the parent
	 * @param layoutData
	 *            the composite's layout data
	 */
	public RichTextCompositeWithToolBar(final Composite parent, final GridData layoutData) {
		super(parent, SWT.NONE);
		setLayoutData(layoutData);
		toolBar = new ToolBar(this, SWT.FLAT);
		toolBar.moveAbove(text);
		bold = item("B", "Bold");
		italic = item("I", "Italic");
		underline = item("U", "Underline");
		text.addCaretListener(e -> showStyleAt(e.caretOffset));
		text.addExtendedModifyListener(e -> {
			if (!settingRtf && e.length > 0) {
				applyStyle(e.start, e.length, null);
			}
		});
	}

	private ToolItem item(final String label, final String toolTip) {
		final ToolItem item = new ToolItem(toolBar, SWT.CHECK);
		item.setText(label);
		item.setToolTipText(toolTip);
		item.addListener(SWT.Selection, e -> {
			final Point sel = text.getSelection();
			if (sel.y > sel.x) {
				applyStyle(sel.x, sel.y - sel.x, item);
			}
		});
		return item;
	}

	/**
	 * Gives a range of the text the style the tool bar shows: the style of one tool item, or of all if it is null.
	 */
	private void applyStyle(final int start, final int length, final ToolItem changed) {
		for (int i = start; i < start + length; i++) {
			final StyleRange old = text.getStyleRangeAtOffset(i);
			int fontStyle = old == null ? 0 : old.fontStyle;
			if (changed == null || changed == bold) {
				fontStyle = bold.getSelection() ? fontStyle | SWT.BOLD : fontStyle & ~SWT.BOLD;
			}
			if (changed == null || changed == italic) {
				fontStyle = italic.getSelection() ? fontStyle | SWT.ITALIC : fontStyle & ~SWT.ITALIC;
			}
			final StyleRange r = new StyleRange(i, 1, null, null, fontStyle);
			r.underline = changed == null || changed == underline ? underline.getSelection() : old != null && old.underline;
			text.setStyleRange(r);
		}
	}

	/** Shows the style of the text before an offset in the tool bar. */
	private void showStyleAt(final int offset) {
		final StyleRange s = offset > 0 ? text.getStyleRangeAtOffset(offset - 1) : null;
		bold.setSelection(s != null && (s.fontStyle & SWT.BOLD) != 0);
		italic.setSelection(s != null && (s.fontStyle & SWT.ITALIC) != 0);
		underline.setSelection(s != null && s.underline);
	}

	@Override
	public void setReadOnly(final boolean readOnly) {
		super.setReadOnly(readOnly);
		toolBar.setEnabled(!readOnly);
	}
}

/*
 * Checks RichTextCompositeWithToolBar in a Shell that is disposed after each test. It reads text
 * and styles from the inner StyledText: setRtf/getRtf round trips, the first tool bar item
 * applying bold, and read-only mode. Running it needs an SWT Display.
 */
package de.vw.exam.client.common.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.shared.common.util.RichTextConverter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Test;

/**
 * The rich text box reads and writes RTF with bold, italic and underlined text and paragraphs; its tool bar styles
 * the selection or the text typed next.
 */
public class RichTextCompositeWithToolBarTest {

	/**
	 * "Brake" is bold, "then" italic and "wait" underlined, and two \par end the paragraphs.
	 */
	private static final String RTF = "{\\rtf1\\ansi {\\b Brake}, {\\i then} {\\ul wait}.\\par Next line\\par}";

	private final Shell shell = new Shell(Display.getDefault());

	@After
	public void tearDown() {
		shell.dispose();
	}

	private RichTextCompositeWithToolBar box() {
		return new RichTextCompositeWithToolBar(shell, new GridData());
	}

	private static StyledText text(final RichTextBoxComposite box) {
		// Reads the StyledText field of the RichTextBoxComposite superclass directly.
		return box.text;
	}

	/** @return "b", "i", "u" or "" for each character */
	private static String styles(final StyledText t) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < t.getCharCount(); i++) {
			final StyleRange s = t.getStyleRangeAtOffset(i);
			sb.append(s == null ? "-" : (s.fontStyle & SWT.BOLD) != 0 ? "b" : (s.fontStyle & SWT.ITALIC) != 0 ? "i"
					: s.underline ? "u" : "-");
		}
		return sb.toString();
	}

	@Test
	public void rtfIsReadAndWrittenWithItsStylesAndParagraphs() throws Exception {
		final RichTextCompositeWithToolBar box = box();
		box.setRtf(RTF);
		assertEquals("Brake, then wait.\nNext line", text(box).getText());
		// "Brake" gives 5 b, ", " 2 -, "then" 4 i, " " 1 -, "wait" 4 u, and ".\nNext line" 11 -,
		// 27 characters in all. The last \par adds no newline.
		assertEquals("bbbbb--iiii-uuuu-----------", styles(text(box)));

		final RichTextCompositeWithToolBar copy = box();
		copy.setRtf(box.getRtf());
		assertEquals(text(box).getText(), text(copy).getText());
		assertEquals(styles(text(box)), styles(text(copy)));
		// Plain text is compared against the source RTF, since the markup getRtf writes may
		// differ.
		assertTrue(new RichTextConverter().checkForEqualPlainText(RTF, copy.getRtf()));

		// Text that is not RTF is shown as it is.
		copy.setRtf("plain text");
		assertEquals("plain text", text(copy).getText());
	}

	@Test
	public void toolBarStylesTheSelectionOrTheTextTypedNext() {
		final RichTextCompositeWithToolBar box = box();
		box.setRtf("abcd");
		// Child 0 of the box is the tool bar, and item 0 is the bold button.
		final ToolItem bold = ((ToolBar) box.getChildren()[0]).getItem(0);
		// The range covers offsets 1 and 2, "bc", which gives "-bb-".
		text(box).setSelection(1, 3);
		bold.setSelection(true);
		bold.notifyListeners(SWT.Selection, new Event());
		assertEquals("-bb-", styles(text(box)));

		text(box).setSelection(4);
		// With the caret after the plain "d", the button shows the style at the caret, which is
		// not bold.
		assertFalse(bold.getSelection());
		bold.setSelection(true);
		bold.notifyListeners(SWT.Selection, new Event());
		// Text inserted after bold is switched on with an empty selection comes out bold.
		text(box).insert("ef");
		assertEquals("-bb-bb", styles(text(box)));
	}

	@Test
	public void readOnlyBoxCannotBeEditedAndItsSiteDeliversKeyAndMouseEvents() {
		final RichTextCompositeWithToolBar box = box();
		box.setReadOnly(true);
		assertTrue(box.isReadOnly());
		assertFalse(text(box).getEditable());
		// Read-only mode also disables the tool bar.
		assertFalse(box.getChildren()[0].getEnabled());

		final List<Integer> events = new ArrayList<>();
		box.getOleControlSite().addKeyUpListener(e -> events.add(e.type));
		box.getOleControlSite().addMouseUpListener(e -> events.add(e.type));
		text(box).notifyListeners(SWT.KeyUp, new Event());
		text(box).notifyListeners(SWT.MouseUp, new Event());
		// Key and mouse events fired on the StyledText reach the listeners added to the site, in
		// the order fired.
		assertEquals(List.of(SWT.KeyUp, SWT.MouseUp), events);
	}
}

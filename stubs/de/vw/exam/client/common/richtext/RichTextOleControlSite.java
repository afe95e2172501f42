/* Stand-in for the Windows rich-edit OLE control site of the EXAM client's rich text widget: it delivers the key and
 * mouse events of the GTK widget's StyledText. */
package de.vw.exam.client.common.richtext;

import de.vw.exam.client.common.richtext.listeners.RichTextOleSiteKeyUpListener;
import de.vw.exam.client.common.richtext.listeners.RichTextOleSiteMouseUpListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.widgets.Event;

/**
 * The event source of a rich text widget, as its callers know it from the OLE control site.
 */
public class RichTextOleControlSite {

	private final StyledText text;

	RichTextOleControlSite(final StyledText text) {
		this.text = text;
	}

	/** @param listener is told of the text's key events */
	public void addKeyListener(final KeyListener listener) {
		text.addKeyListener(listener);
	}

	/** @param listener is told when a key is released in the text */
	public void addKeyUpListener(final RichTextOleSiteKeyUpListener listener) {
		text.addListener(SWT.KeyUp, e -> listener.handleEvent(toOle(e)));
	}

	/** @param listener is told when a mouse button is released over the text */
	public void addMouseUpListener(final RichTextOleSiteMouseUpListener listener) {
		text.addListener(SWT.MouseUp, e -> listener.handleEvent(toOle(e)));
	}

	private static OleEvent toOle(final Event e) {
		final OleEvent ole = new OleEvent();
		ole.type = e.type;
		ole.widget = e.widget;
		return ole;
	}
}

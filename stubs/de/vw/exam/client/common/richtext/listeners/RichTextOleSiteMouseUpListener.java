/* Stand-in for the EXAM client's listener of the Windows rich-edit OLE control's mouse-up events. */
package de.vw.exam.client.common.richtext.listeners;

import org.eclipse.swt.ole.win32.OleEvent;

/**
 * Is told when a mouse button is released over the rich text.
 */
public interface RichTextOleSiteMouseUpListener {

	/** @param event the event */
	void handleEvent(OleEvent event);
}

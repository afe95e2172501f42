/* Stand-in for the EXAM client's listener of the Windows rich-edit OLE control's key-up events. */
package de.vw.exam.client.common.richtext.listeners;

import org.eclipse.swt.ole.win32.OleEvent;

/**
 * Is told when a key is released in the rich text.
 */
public interface RichTextOleSiteKeyUpListener {

	/** @param event the event */
	void handleEvent(OleEvent event);
}

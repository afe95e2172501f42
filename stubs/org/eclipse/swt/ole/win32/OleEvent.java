/* Stand-in for SWT's Windows-only OLE event (org.eclipse.swt.ole.win32 is not in the GTK SWT): the rich text widget
 * delivers its key and mouse events as these. */
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.widgets.Widget;

/**
 * An event of an OLE control: here, of the rich text widget's text.
 */
public final class OleEvent {

	/** The event type (an SWT event type such as SWT.KeyUp). */
	public int type;

	/** The widget that sent the event. */
	public Widget widget;
}

package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;

import java.util.Collection;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

/**
 * A table viewer that underlines the typed IDs (references to elements) in its cells, in the link colour.
 */
public abstract class BaseTypedIdTableViewer extends TableViewer {

	/** Space between a cell's border or image and its text, as the table draws it. */
	private static final int TEXT_MARGIN = 6;

	/**
	 * @param parent
	 *            the parent composite
	 * @param style
	 *            the table's style
	 */
	public BaseTypedIdTableViewer(final Composite parent, final int style) {
		super(parent, style);
		getTable().addListener(SWT.PaintItem, this::underlineTypedIds);
	}

	/**
	 * @param item
	 *            a row
	 * @param columnIdx
	 *            a column
	 * @return the ranges of the cell's text that are typed IDs, null if there are none
	 */
	protected abstract Collection<TextSegment> getTypedIdRegions(ITypedIdItem item, int columnIdx);

	private void underlineTypedIds(final Event event) {
		final TableItem item = (TableItem) event.item;
		final Collection<TextSegment> regions = getTypedIdRegions(item::getData, event.index);
		if (regions == null || regions.isEmpty()) {
			return;
		}
		final String text = item.getText(event.index);
		final Rectangle bounds = item.getBounds(event.index);
		final Image image = item.getImage(event.index);
		final int x = bounds.x + TEXT_MARGIN / 2 + (image == null ? 0 : image.getBounds().width + TEXT_MARGIN / 2);
		final int y = bounds.y + (bounds.height + event.gc.getFontMetrics().getHeight()) / 2 - 1;
		event.gc.setForeground(event.display.getSystemColor(SWT.COLOR_LINK_FOREGROUND));
		for (final TextSegment r : regions) {
			if (r.getOffset() + r.getLength() > text.length()) {
				continue;
			}
			final int start = x + event.gc.textExtent(text.substring(0, r.getOffset())).x;
			final int end = x + event.gc.textExtent(text.substring(0, r.getOffset() + r.getLength())).x;
			event.gc.drawLine(start, y, end, y);
		}
	}
}

package de.vw.exam.client.common.ui.id.viewer;

import de.vw.exam.client.utilities.util.datatypes.TextSegment;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

/**
 * A table viewer whose cell texts may hold typed IDs (references to elements); it underlines them.
 */
public class BaseTypedIdTableViewer extends TableViewer {

	/**
	 * @param parent
	 *            the parent of the table
	 * @param style
	 *            the table's SWT style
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
	 * @return the ranges of the cell's text that are typed IDs, null or empty for none; none here
	 */
	protected Collection<TextSegment> getTypedIdRegions(final ITypedIdItem item, final int columnIdx) {
		return Collections.emptyList();
	}

	private void underlineTypedIds(final Event event) {
		final TableItem item = (TableItem) event.item;
		final String text = item.getText(event.index);
		final Rectangle bounds = item.getTextBounds(event.index);
		final Collection<TextSegment> regions = getTypedIdRegions(item::getData, event.index);
		for (final TextSegment s : regions == null ? Collections.<TextSegment>emptyList() : regions) {
			if (s.getOffset() + s.getLength() <= text.length()) {
				final int x = bounds.x + event.gc.textExtent(text.substring(0, s.getOffset())).x;
				final int width = event.gc.textExtent(text.substring(s.getOffset(), s.getOffset() + s.getLength())).x;
				event.gc.drawLine(x, bounds.y + bounds.height - 1, x + width, bounds.y + bounds.height - 1);
			}
		}
	}
}

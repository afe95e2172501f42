package de.vw.exam.client.common.ui.viewer;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * A table column layout whose table does not ask for the width of its contents, so that a long cell does not widen
 * the form that holds the table: the table takes the width it is given and divides it among its columns.
 */
public class NotGrowingTableColumnLayout extends TableColumnLayout {

	@Override
	protected Point computeSize(final Composite composite, final int wHint, final int hHint, final boolean flushCache) {
		final Point size = super.computeSize(composite, wHint, hHint, flushCache);
		return new Point(wHint == SWT.DEFAULT ? 50 : wHint, size.y);
	}
}

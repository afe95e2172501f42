package de.vw.exam.client.common.ui.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;

/**
 * Draws a tree's selection in the selection colour also while the tree has no focus, so that it stays visible.
 */
public final class ReselectDrawListener implements Listener {

	private final Tree tree;

	private ReselectDrawListener(final Tree tree) {
		this.tree = tree;
	}

	/**
	 * @param tree
	 *            the tree whose selection is to stay visible
	 */
	public static void fixTree(final Tree tree) {
		tree.addListener(SWT.EraseItem, new ReselectDrawListener(tree));
	}

	@Override
	public void handleEvent(final Event event) {
		if ((event.detail & SWT.SELECTED) == 0 || tree.isFocusControl()) {
			return;
		}
		final GC gc = event.gc;
		gc.setBackground(tree.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
		gc.setForeground(tree.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
		gc.fillRectangle(0, event.y, tree.getClientArea().width, event.height);
		event.detail &= ~SWT.SELECTED;
	}
}

package de.vw.exam.client.common.browser;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * A tree viewer whose input is set anew when its content changes.
 */
public class RefreshableTreeViewer extends TreeViewer {

	/**
	 * @param parent
	 *            the parent
	 * @param style
	 *            the tree's style
	 */
	public RefreshableTreeViewer(final Composite parent, final int style) {
		super(parent, style);
	}
}

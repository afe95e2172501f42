package de.vw.exam.client.common.ui.id.viewer;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * The tree viewer of the EXAM views that show model elements, which are identified by their IDs.
 */
public class BaseTypedIdTreeViewer extends TreeViewer {

	/**
	 * @param parent
	 *            the parent of the tree
	 * @param style
	 *            the tree's SWT style
	 */
	public BaseTypedIdTreeViewer(final Composite parent, final int style) {
		super(parent, style);
	}
}

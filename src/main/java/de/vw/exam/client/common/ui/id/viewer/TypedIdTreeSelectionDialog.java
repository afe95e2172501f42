package de.vw.exam.client.common.ui.id.viewer;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * A dialog that picks elements of the model from a tree.
 */
public class TypedIdTreeSelectionDialog extends ElementTreeSelectionDialog {

	/**
	 * @param parent
	 *            the parent shell
	 * @param labelProvider
	 *            the labels of the tree's nodes
	 * @param contentProvider
	 *            the tree's content
	 */
	public TypedIdTreeSelectionDialog(final Shell parent, final ILabelProvider labelProvider,
			final ITreeContentProvider contentProvider) {
		super(parent, labelProvider, contentProvider);
	}
}

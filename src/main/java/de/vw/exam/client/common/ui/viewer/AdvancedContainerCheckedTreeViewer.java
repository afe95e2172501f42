package de.vw.exam.client.common.ui.viewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * A checked tree whose containers follow their children's check states, and which tells the topmost fully checked
 * elements.
 */
public class AdvancedContainerCheckedTreeViewer extends ContainerCheckedTreeViewer {

	/**
	 * @param parent
	 *            the composite the tree goes into
	 * @param style
	 *            the tree's SWT style
	 */
	public AdvancedContainerCheckedTreeViewer(final Composite parent, final int style) {
		super(parent, style);
	}

	/**
	 * @return the checked elements that are not grayed and whose parent is not fully checked, in tree order
	 */
	public Object[] getRootCheckedElements() {
		final List<Object> roots = new ArrayList<>();
		collectRootChecked(getTree().getItems(), roots);
		return roots.toArray();
	}

	private static void collectRootChecked(final TreeItem[] items, final List<Object> roots) {
		for (final TreeItem item : items) {
			if (item.getChecked() && !item.getGrayed()) {
				if (item.getData() != null) {
					roots.add(item.getData());
				}
			} else if (item.getChecked()) {
				collectRootChecked(item.getItems(), roots);
			}
		}
	}
}

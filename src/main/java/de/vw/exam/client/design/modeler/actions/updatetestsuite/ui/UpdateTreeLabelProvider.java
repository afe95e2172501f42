/*
 * Abstract base for the label and colour providers of the update trees, filling table-style tree
 * columns. Column 0 shows each node's own image and name. Every other column shows a check image
 * chosen by the subclass through getCheckImange, but only after setTree has supplied the model the
 * subclasses read their selection from. Transient test suite nodes get an info background and gray
 * text, which subclasses reuse by delegating to these colour methods. Listeners are not kept, so
 * refreshing after a change is left to the viewer.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.UpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.RootPkgUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TransientTestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * Title: Update Tree Label Provider.
 * </p>
 * <p>
 * Description: Label Provider for Update Tree.
 * </p>
 */
public abstract class UpdateTreeLabelProvider<T extends UpdateTree> implements ITableLabelProvider, ITableColorProvider {

    /**
     * Null until setTree is called; while null, getColumnImage shows no check images.
     */
    protected T tree;

    public void setTree(final T treeInput) {
        tree = treeInput;
    }

    @Override
    public Image getColumnImage(final Object element, final int columnIndex) {
        // Column 0 always carries the node's own icon.
        if (columnIndex == 0) {
            if (element instanceof UpdateNode) {
                return ((UpdateNode) element).getImage();
            }
        } else if (tree != null) {
            // Any column other than 0 gets the subclass check image, which may be null for nodes
            // without one.
            return getCheckImange(element);
        }
        return null;
    }

    /**
     * Subclasses return null to leave a cell without an image.
     */
    protected abstract Image getCheckImange(Object element);

    @Override
    public String getColumnText(final Object element, final int columnIndex) {
        if (columnIndex == 0) {
            // Column 0 expects every element to be an UpdateNode.
            UpdateNode node = (UpdateNode) element;
            if (node instanceof RootPkgUpdateNode) {
                // The root shows its full name; all other nodes show their short name.
                return node.getFullName();
            }
            return node.getName();
        }
        // Columns other than 0 have no text unless a subclass overrides this, as the attribute
        // provider does for column 1.
        return null;
    }

    @Override
    public void addListener(final ILabelProviderListener listener) {
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isLabelProperty(final Object element, final String property) {
        // Returning false means no property change is treated as affecting labels, so changes show
        // only after the viewer is refreshed.
        return false;
    }

    @Override
    public void removeListener(final ILabelProviderListener listener) {

    }

    @Override
    public Color getBackground(final Object element, final int columnIndex) {
        if (element instanceof TransientTestSuiteUpdateNode) {
            // Transient nodes get the info background; subclasses call this to keep it.
            return PlatformUI.getWorkbench().getDisplay()
                    .getSystemColor(SWT.COLOR_INFO_BACKGROUND);
        }

        // Null lets the viewer use its default background.
        return null;
    }

    @Override
    public Color getForeground(final Object element, final int columnIndex) {
        if (element instanceof TransientTestSuiteUpdateNode) {
            // Transient nodes are drawn in gray text in every column.
            return PlatformUI.getWorkbench().getDisplay()
                    .getSystemColor(SWT.COLOR_GRAY);
        }

        return null;
    }

}

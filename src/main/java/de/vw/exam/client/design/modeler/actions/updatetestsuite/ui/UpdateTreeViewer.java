package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * <p>
 * Title: Update Tree Viewer.
 * </p>
 * <p>
 * Description: TreeViewer for UpdateTree,
 * </p>
 */
public class UpdateTreeViewer extends TreeViewer {

    public UpdateTreeViewer(final Composite parent) {
        // Full-row selection and both scroll bars suit this multi-column tree, where a row spans
        // the name and check columns.
        super(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
    }

}

/*
 * Shows which nodes take part in the template update: excluded test suite nodes get a gray
 * background and an unchecked mark. Included nodes get a grey-checked mark and the base class
 * colours. Inclusion is decided by isUpdateInclusived, which treats every element that is not a
 * test suite node as included.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.TemplateUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * Title: Template Update Tree Label Provider.
 * </p>
 * <p>
 * Description: Label Provider for Template Update Tree.
 * </p>
 */
public class TemplateUpdateTreeLabelProvider extends UpdateTreeLabelProvider<TemplateUpdateTree> {

    @Override
    public Color getBackground(final Object element, final int columnIndex) {
        // Elements that are not UpdateNodes also count as included here, so only excluded test
        // suites turn gray.
        if (!isUpdateInclusived(element)) {
            return PlatformUI.getWorkbench().getDisplay()
                    .getSystemColor(SWT.COLOR_GRAY);
        }
        // Included rows fall back to the base colours, so transient nodes still get the info
        // background.
        return super.getBackground(element, columnIndex);
    }

    @Override
    protected Image getCheckImange(final Object element) {
        // Elements that are not UpdateNodes get no check image.
        if (element instanceof UpdateNode) {
            if (!isUpdateInclusived(element)) {
                return ImageHelper.getImage(ImageConstants.UNCHECK);
            } else {
                // Included nodes, packages among them, show a grey check.
                return ImageHelper.getImage(ImageConstants.GREY_CHECKED);
            }
        }
        return null;
    }

    /*
     * Whether the element takes part in the template update; only test suite nodes can be excluded.
     */
    private static boolean isUpdateInclusived(final Object element) {
        if (element instanceof TestSuiteUpdateNode) {
            TestSuiteUpdateNode tsNode = (TestSuiteUpdateNode) element;
            return tsNode.isUpdateInclusivedInTemplateTree();
        }

        // Example: a package node always returns true, so it never turns gray and always shows the
        // grey check.
        return true;
    }
}

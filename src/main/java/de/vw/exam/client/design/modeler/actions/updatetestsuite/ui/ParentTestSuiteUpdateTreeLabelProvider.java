/*
 * Shows, for each test suite node, whether it is linked to the parent test suite node currently
 * selected in the tree, and highlights links that changed. The selection is read from the
 * inherited tree field, which must be set through setTree, each time a label or colour is asked
 * for. The check mark follows the final set of parent nodes. The yellow background marks a
 * difference between the original and the final set.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.ParentTestSuiteUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.ParentTestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TransientTestSuiteUpdateNode;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * Title: Parent Test Suite Update Tree Label Provider.
 * </p>
 * <p>
 * Description: Label Provider for Parent Test Suite Update Tree.
 * </p>
 */
public class ParentTestSuiteUpdateTreeLabelProvider extends UpdateTreeLabelProvider<ParentTestSuiteUpdateTree> {

    @Override
    protected Image getCheckImange(final Object element) {
        if (element instanceof TestSuiteUpdateNode) {
            // Read on every call, so the marks follow whichever parent node is selected when the
            // viewer next refreshes.
            ParentTestSuiteUpdateNode curSelPTSN = tree.getSelectedParentTestSuiteNode();
            if (curSelPTSN == null) {
                // With nothing selected, every test suite shows unchecked rather than no image.
                return ImageHelper.getImage(ImageConstants.UNCHECK);
            }
            TestSuiteUpdateNode tsn = (TestSuiteUpdateNode) element;
            // Only the final set counts here; the original set matters only for the highlight.
            if (tsn.getFinalParentTestSuiteNodes().contains(curSelPTSN)) {
                return ImageHelper.getImage(ImageConstants.CHECKED);
            } else {
                return ImageHelper.getImage(ImageConstants.UNCHECK);
            }

        }
        // Non-test-suite nodes such as packages get no check image.
        return null;
    }

    @Override
    public Color getBackground(final Object element, final int columnIndex) {
        if (element instanceof TransientTestSuiteUpdateNode) {
            return super.getBackground(element, columnIndex);
        }
        if (element instanceof TestSuiteUpdateNode) {
            ParentTestSuiteUpdateNode curSelPTSN = tree.getSelectedParentTestSuiteNode();
            if (curSelPTSN == null) {
                // No selection means nothing can have changed, so there is no highlight.
                return null;
            } else {
                TestSuiteUpdateNode tsn = (TestSuiteUpdateNode) element;
                boolean orgStatus = tsn.getOrgParentTestSuiteNodes().contains(curSelPTSN);
                boolean curStatus = tsn.getFinalParentTestSuiteNodes().contains(curSelPTSN);
                // Example: the original set holds the selected node but the final set does not
                // (the link was removed), so true != false and the row turns yellow; unchanged
                // links in either direction stay unhighlighted.
                if (orgStatus != curStatus) {
                    return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_YELLOW);
                }
            }
        }

        return null;
    }
}

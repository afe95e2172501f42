/*
 * Shows, for each test suite node, whether it links to the system configuration node currently
 * selected in the tree, and marks rows whose link to that node has changed. The selection comes
 * from the inherited tree field, filled through setTree, on each label or colour request. The
 * check column reflects the final link set. The yellow background appears when the original and
 * final link sets disagree about the selected node.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.SystemConfigrationLinkUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.SystemConfigurationUpdateNode;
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
 * Title: System Configuration Update Tree Label Provider.
 * </p>
 * <p>
 * Description: SystemConfigration Update Tree Label Provider.
 * </p>
 */
public class SystemConfigurationUpdateTreeLabelProvider extends UpdateTreeLabelProvider<SystemConfigrationLinkUpdateTree> {

    @Override
    protected Image getCheckImange(final Object element) {
        if (element instanceof TestSuiteUpdateNode) {
            // Fetched per call, so labels match the selection at the moment the viewer refreshes.
            SystemConfigurationUpdateNode curSelSCN = tree.getSelectedSCNode();
            if (curSelSCN == null) {
                // With no configuration selected, test suites show an unchecked mark rather than a
                // blank cell.
                return ImageHelper.getImage(ImageConstants.UNCHECK);
            }

            TestSuiteUpdateNode tsn = (TestSuiteUpdateNode) element;
            // Membership is tested on the final links only; the original links are compared only
            // in getBackground.
            if (tsn.getFinalSystemConfigurationLinkNodes().contains(curSelSCN)) {
                return ImageHelper.getImage(ImageConstants.CHECKED);
            } else {
                return ImageHelper.getImage(ImageConstants.UNCHECK);
            }
        }
        // Packages and other non-test-suite elements have no check image in this tree.
        return null;
    }

    @Override
    public Color getBackground(final Object element, final int columnIndex) {
        if (element instanceof TransientTestSuiteUpdateNode) {
            return super.getBackground(element, columnIndex);
        }
        if (element instanceof TestSuiteUpdateNode) {
            SystemConfigurationUpdateNode curSelSCN = tree.getSelectedSCNode();
            if (curSelSCN == null) {
                // Without a selected configuration there is no change to show.
                return null;
            } else {
                TestSuiteUpdateNode tsn = (TestSuiteUpdateNode) element;
                boolean orgStatus = tsn.getOrgSystemConfigurationLinkNodes()
                        .contains(curSelSCN);
                boolean curStatus = tsn.getFinalSystemConfigurationLinkNodes()
                        .contains(curSelSCN);
                // Example: a link absent originally but present in the final set gives false !=
                // true, so the row turns yellow; if both sets agree, the default background is
                // kept.
                if (orgStatus != curStatus) {
                    return PlatformUI.getWorkbench().getDisplay()
                            .getSystemColor(SWT.COLOR_YELLOW);
                }
            }
        }

        return null;
    }
}

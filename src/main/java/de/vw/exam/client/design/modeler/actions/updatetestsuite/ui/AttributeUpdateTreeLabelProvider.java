/*
 * Supplies the check images, column text and row colours for the attribute-template update tree,
 * and plugs into the base provider's column handling. Test suite nodes from the basic test suite
 * get a checked or unchecked mark in the check column from isUseAttributeTemplate and are
 * highlighted yellow when it is true. Other test suite nodes get an explanatory text in column 1
 * instead of a mark, and transient nodes keep the base colours.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.AttributeUpdateTree;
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
 * Title: Attribute Update Tree Label Provider.
 * </p>
 * <p>
 * Description: Label Provider for Attribute Update Tree.
 * </p>
 */
public class AttributeUpdateTreeLabelProvider extends UpdateTreeLabelProvider<AttributeUpdateTree> {

    @Override
    protected Image getCheckImange(final Object element) {
        if (element instanceof TestSuiteUpdateNode) {
            TestSuiteUpdateNode tsn = (TestSuiteUpdateNode) element;
            if (tsn.isFromBasicTestSuite()) {
                // The flag is a nullable Boolean, so the null test prevents an unboxing failure,
                // and null counts as unchecked.
                if (tsn.isUseAttributeTemplate() != null && tsn.isUseAttributeTemplate()) {
                    return ImageHelper.getImage(ImageConstants.CHECKED);
                } else {
                    return ImageHelper.getImage(ImageConstants.UNCHECK);
                }
            }
        }
        // Package nodes, and test suites not from the basic test suite, get no check image.
        return null;
    }

    @Override
    public String getColumnText(final Object element, final int columnIndex) {
        // Only column 1 is replaced, and only for suites outside the basic test suite; column 0
        // still gets the node name from the base class.
        if (columnIndex == 1 && element instanceof TestSuiteUpdateNode) {
            TestSuiteUpdateNode tsn = (TestSuiteUpdateNode) element;
            if (!tsn.isFromBasicTestSuite()) {
                return "Not From BasicTestSuite";
            }
        }
        return super.getColumnText(element, columnIndex);
    }

    @Override
    public Color getBackground(final Object element, final int columnIndex) {
        // Tested first, so transient nodes always get the base class's info colours, whatever the
        // later checks would decide.
        if (element instanceof TransientTestSuiteUpdateNode) {
            return super.getBackground(element, columnIndex);
        }
        if (element instanceof TestSuiteUpdateNode) {
            TestSuiteUpdateNode tsn = (TestSuiteUpdateNode) element;
            if (tsn.isFromBasicTestSuite()) {
                if (tsn.isUseAttributeTemplate() != null && tsn.isUseAttributeTemplate()) {
                    return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_YELLOW);
                }
            }
        }

        // Null leaves the default background, so only rows that use the attribute template stand
        // out.
        return null;
    }
}

/*
 * Renders the value column: the text comes from the shared tag-value formatter, rows without a
 * value get a gray background, and rows with several differing values show a native tooltip that
 * lists them.
 */
package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.common.properties.providers.TagValuesTableCellLabelProvider;
import de.vw.exam.shared.ws1.basetypes.TagDefType;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValuesTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.PlatformUI;

/**
 * LabelProvider which provides value labels, background colors and tooltips for ETTagDefValuesTO objects.
 *
 */

@SuppressWarnings("all")
public class TagValueLabelProvider extends ColumnLabelProvider {

    @Override
    public String getText(Object element) {

        ETTagDefValuesTO tv = (ETTagDefValuesTO) element;
        ExpandedReferencingStringTO value = tv.getValue();
        TagDefType tagDefType = tv.getTagDefinition().getTagDefType();

        return TagValuesTableCellLabelProvider.tagDefinitionDefaultValueToString(value, tagDefType);
    }

    @Override
    public Color getBackground(Object element) {

        ETTagDefValuesTO tv = (ETTagDefValuesTO) element;
        // A null value marks the row gray; otherwise null keeps the default background.
        if (tv.getValue() == null) {
            return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_GRAY);
        }

        return null;
    }

    @Override
    public String getToolTipText(Object element) {
        return getTooltip((ETTagDefValuesTO) element);
    }


    @Override
    public boolean useNativeToolTip(Object object) {
        return true;

    }
    /**
     * Returns the concatenated tooltip
     *
     * @param tv
     *            the value for the tooltip
     * @return the concatenated tooltip
     */
    private static String getTooltip(ETTagDefValuesTO tv) {
        // With zero or one value there is nothing to compare, so no tooltip is shown.
        if (tv.getValues().size() <= 1) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Values in use by different entities: \n");
        // Each value is cut to 97 characters followed by "...", so a 120-character value shows its
        // first 97 characters.
        int limit = 97;
        int count = 0;
        for (String value : tv.getValues()) {
            count++;

            if (value.length() > limit) {
                sb.append(value.substring(0, limit));
                sb.append("...\n");
            } else {
                sb.append(value);
                sb.append("\n");
            }
            // At most 20 values are listed; the loop stops right after the 20th is appended.
            if (count == 20) {
                break;
            }
        }
        // Appends the count reported by getMoreValues as "[n more]"; values the loop skipped after
        // the 20th are not added to it.
        if (tv.getMoreValues() > 0) {
            sb.append("[");
            sb.append(tv.getMoreValues());
            sb.append(" more]");
        }

        return sb.toString();
    }
}

/*
 * Supplies text and background colour for a tag value table with three columns: tag definition
 * name, its type label and the current value. Each element is expected to be an ETTagDefValuesTO.
 * Any missing text is shown as an empty string. Only the value column is tinted, and only when no
 * value is set.
 */
package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.common.properties.providers.TagValuesTableCellLabelProvider;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.shared.ws1.basetypes.TagDefType;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValuesTO;
import de.vw.exam.shared.ws1.properties.TagDefTO;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * A {@link LabelProvider} for rendering the current TagValue data.
 */
public class EditTagValuesTableCellLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// No images in any column.
		return null;
	}
	

	@Override
	public String getColumnText(Object element, int columnIndex) {
		ETTagDefValuesTO tv = (ETTagDefValuesTO)element;
		TagDefTO tagDef = tv.getTagDefinition();
		// Read before the switch because both the type column and the value conversion need it.
		TagDefType tagDefType = tagDef.getTagDefType();
		
		String result = null;
		
		switch (columnIndex) {
		case 0: {
			result = tagDef.getName().getDisplayText();
			break;
		}
		case 1: {
			result = EnumPresentation.getLabel(tagDefType);
			break;
		}
		case 2: {
			// The value is turned into text according to its tag definition type.
			result = TagValuesTableCellLabelProvider.tagDefinitionDefaultValueToString(tv.getValue(), tagDefType);
			break;
		}
		}
		if (result == null) {
			// Covers a null label and any column index beyond 2, so the table never receives null
			// text.
			return "";
		}
		return result;
	}
	
	@Override
	public Color getBackground(Object element, int columnIndex) {
		// Columns 0 and 1 keep the default background; index 2 onward is gray when the value is
		// null.
		if (columnIndex > 1) {
			if (((ETTagDefValuesTO)element).getValue() == null) {
				return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_GRAY);
			}
			// Null tells the viewer to use the default colour.
			return null;
		} else {
			return null;
		}
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
		// Default text colour for all cells.
		return null;
	}
	
}

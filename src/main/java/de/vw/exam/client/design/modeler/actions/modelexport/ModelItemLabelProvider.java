/*
 * Colors rows of a saved-configuration table by comparing each ModelItem with its stored version.
 * Items missing from the current model get a red background and no image. Otherwise the name, id
 * and full-name columns turn orange when their value differs and green when it matches, and every
 * other column is green. Each element is cast to ModelItem, so the table must hold only those.
 */
package de.vw.exam.client.design.modeler.actions.modelexport;

import de.vw.exam.client.design.modeler.actions.modelexport.ModelExportConfigurationDialog.ItemColumnConst;
import de.vw.exam.client.utilities.util.color.ColorHelper;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

class ModelItemLabelProvider extends ExportItemLabelProvider implements ITableColorProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		final ModelItem item = (ModelItem) element;
		if (!item.existsInCurrentModel()) {
			return null;
		}
		return super.getColumnImage(element, columnIndex);
	}

	@Override
	public Color getBackground(Object element, int columnIndex) {
		final ModelItem item = (ModelItem) element;

		if (!item.existsInCurrentModel()) {
			return ColorHelper.get("red");
		}

		Color color = ColorHelper.get("green");

		switch (columnIndex) {
			case ItemColumnConst.COLUMN_0_NAME:
				// The name column turns orange if either the name or the icon type changed.
				color = !item.isIconTypeChanged() && !item.isNameChanged() ? ColorHelper.get("green") : ColorHelper.get("orange");
				break;
			case ItemColumnConst.COLUMN_2_ID:
				color = item.isIdChanged() ? ColorHelper.get("orange") : ColorHelper.get("green");
				break;
			case ItemColumnConst.COLUMN_3_FULLNAME:
				color = item.isFullnameChanged() ? ColorHelper.get("orange") : ColorHelper.get("green");
				break;
			default:
				break;
		}

		return color;
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
	    // Null keeps the table's default text color.
	    return null;
	}

}

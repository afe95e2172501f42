/*
 * Gives the text and icon for each export item row in a table, choosing the field by column index.
 * Only the name column carries an icon, selected from the item's icon type code. Those codes are
 * the ones ModelExportConfiguration.getItemIconType assigns, so the two methods must stay in step.
 */
package de.vw.exam.client.design.modeler.actions.modelexport;

import de.vw.exam.client.design.modeler.actions.modelexport.ModelExportConfigurationDialog.ItemColumnConst;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for {@link ExportItem}.
 *  
 */
class ExportItemLabelProvider implements ITableLabelProvider {

  @Override
  public Image getColumnImage(final Object element, final int columnIndex) {
    ExportItem item = (ExportItem) element;
    Image img = null;
    // Every column other than the name column returns a null image.
    switch (columnIndex) {
    case ItemColumnConst.COLUMN_0_NAME:
      // The code comes from ModelExportConfiguration.getItemIconType: "1" package, "2" test case,
      // "3" test suite, "4" test campaign, "5" system configuration.
      String iconType = item.getIconType();
      // Comparing the literal first avoids a NullPointerException when the icon type is null;
      // null, "0" or unknown codes all yield no image.
      if ("1".equals(iconType)) {
        img = ImageHelper.getImage(ImageConstants.PACKAGE);
      } else if ("4".equals(iconType)) {
        img = ImageHelper.getImage(ImageConstants.TEST_CAMPAIGN);
      } else if ("2".equals(iconType)) {
        img = ImageHelper.getImage(ImageConstants.TEST_CASE);
      } else if ("3".equals(iconType)) {
        img = ImageHelper.getImage(ImageConstants.TEST_SUITE);
      } else if ("5".equals(iconType)) {
        img = ImageHelper.getImage(ImageConstants.SYSTEM_CONFIGURATION);
        }
      break;
    default:
      break;
    }
    return img;
  }

  @Override
  public String getColumnText(final Object element, final int columnIndex) {
    ExportItem item = (ExportItem) element;
    // Unknown columns show an empty string, though the getters below may still return null.
    String text = "";
    switch (columnIndex) {
    case ItemColumnConst.COLUMN_0_NAME:
      text = item.getName();
      break;
    case ItemColumnConst.COLUMN_1_UUID:
      text = item.getUuid();
      break;
    case ItemColumnConst.COLUMN_2_ID:
      text = item.getId();
      break;
    case ItemColumnConst.COLUMN_3_FULLNAME:
      text = item.getFullName();
      break;
    default:
      break;
    }
    return text;
  }

  @Override
  public void addListener(final ILabelProviderListener listener) {
    // do nothing
  }

  @Override
  public void dispose() {
    // do nothing
  }

  @Override
  public boolean isLabelProperty(final Object element, final String property) {
    return false;
  }

  @Override
  public void removeListener(final ILabelProviderListener listener) {
    // do nothing
  }
}

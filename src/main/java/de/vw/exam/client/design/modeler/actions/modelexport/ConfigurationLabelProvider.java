/*
 * Supplies the text and background colour for each row of a table of saved export configurations,
 * where each row element is a ModelExportConfiguration and the column index picks which field is
 * shown. Rows whose model name and server version both match the values given at construction keep
 * the table's default background, and all other rows are painted grey. update sends the cell-based
 * refresh path through the same table-label methods, so both paths show the same text and colour.
 */
package de.vw.exam.client.design.modeler.actions.modelexport;

import de.vw.exam.client.design.modeler.actions.modelexport.ModelExportConfigurationDialog.ConfigurationColumnConst;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.client.utilities.util.util.DateTimeTools;

import java.util.Date;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider for {@link ModelExportConfiguration}.
 *  
 */
class ConfigurationLabelProvider extends CellLabelProvider implements
  ITableLabelProvider, ITableColorProvider {

  /**
   * Must be non-null, because getBackground calls equals on this field and on serverVersion.
   */
  private final String modelName;
  private final String serverVersion;

  public ConfigurationLabelProvider(final String modelName,
    final String serverVersion) {
    this.modelName = modelName;
    this.serverVersion = serverVersion;
  }

  @Override
  public String getColumnText(final Object element, final int columnIndex) {
    // The element must be a ModelExportConfiguration; any other row type fails here with a
    // ClassCastException.
    ModelExportConfiguration config = (ModelExportConfiguration) element;
    String text = "";
    switch (columnIndex) {
    case ConfigurationColumnConst.COLUMN_0_TIME:
      // The stored time is a string of epoch milliseconds; a null time becomes Date(0) through
      // toTimeLong.
      text = DateTimeTools.getFormattedDateTime(new Date(config.toTimeLong()));
      break;
    case ConfigurationColumnConst.COLUMN_1_EXPORT_BY:
      text = config.getExportBy();
      break;
    case ConfigurationColumnConst.COLUMN_2_MODELNAME:
      text = config.getModelName();
      break;
    case ConfigurationColumnConst.COLUMN_3_VERSION:
      text = config.getServerVersion();
      break;
    case ConfigurationColumnConst.COLUMN_4_DESCRIPTION:
      text = config.getDescription();
      break;
    // Unknown column indexes show an empty string.
    default:
      break;
    }
    return text;
  }

  @Override
  public Color getBackground(final Object element, final int columnIndex) {
    ModelExportConfiguration config = (ModelExportConfiguration) element;
    // For example, with modelName "M" and serverVersion "2", a row holding "M" and "2" returns
    // null, while a row holding "M" and "3" is greyed.
    if (modelName.equals(config.getModelName())
      && serverVersion.equals(config.getServerVersion())) {
      // A null colour leaves the viewer's default background in place.
      return null;
    } else {
      return ColorHelper.getOrCreate("COLOR_GREY", ColorHelper.COLOR_GREY_RGB); 
    }
  }

  @Override
  public Color getForeground(final Object element, final int columnIndex) {
    return null;
  }

  @Override
  public Image getColumnImage(final Object element, final int columnIndex) {
    return null;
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

  /**
   * Reuses the table-label methods so text and background come from the same column logic.
   */
  @Override
  public void update(ViewerCell cell) {
    Object element = cell.getElement();
    int columnIndex = cell.getColumnIndex();
    
    cell.setText(getColumnText(element, columnIndex));
    cell.setBackground(getBackground(element, columnIndex));
  }
}

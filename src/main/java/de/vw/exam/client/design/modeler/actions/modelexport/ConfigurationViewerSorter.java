package de.vw.exam.client.design.modeler.actions.modelexport;

import de.vw.exam.client.design.modeler.actions.modelexport.ModelExportConfigurationDialog.ConfigurationColumnConst;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * The sorter for {@link ModelExportConfiguration}s.
 *  
 */
class ConfigurationViewerSorter extends ViewerSorter {

  /**
   * The sort order constants.
   */
  private static final int ASCENDING = 0;
  private static final int DESCENDING = 1;

  /**
   * Both fields start at 0, so the first sort is ascending. Calling doSort with the column that is
   * already current toggles the direction.
   */
  private int column;
  private int direction;

  /**
   * Does the sort. If the column is changed, the direction is ascending.
   * Otherwise toggle the sort direction.
   * 
   * @param sortColumn
   *          The new sort column.
   */
  public void doSort(final int sortColumn) {
    if (sortColumn == column) {
      // Toggles between ASCENDING (0) and DESCENDING (1). This only works while the two constants
      // keep these values.
      direction = 1 - direction;
    } else {
      column = sortColumn;
      direction = ASCENDING;
    }
  }

  /**
   * Compares the two objects to sort by. There are two rows given and return
   * whether the first checked row is greater than the second checked row.
   * 
   * @see ViewerSorter#compare(Viewer, Object, Object)
   */
  @Override
  public int compare(final Viewer viewer, final Object e1, final Object e2) {
    int rc = 0;
    ModelExportConfiguration c1 = (ModelExportConfiguration) e1;
    ModelExportConfiguration c2 = (ModelExportConfiguration) e2;
    switch (column) {
    case ConfigurationColumnConst.COLUMN_0_TIME:
      // The time strings are compared as text, not as numbers. Chronological order therefore holds
      // only while all time strings have the same length.
      rc = getComparator().compare(c1.getTime(), c2.getTime());
      break;
    case ConfigurationColumnConst.COLUMN_1_EXPORT_BY:
      rc = getComparator().compare(c1.getExportBy(), c2.getExportBy());
      break;
    case ConfigurationColumnConst.COLUMN_2_MODELNAME:
      rc = getComparator().compare(c1.getModelName(), c2.getModelName());
      break;
    case ConfigurationColumnConst.COLUMN_3_VERSION:
      rc = getComparator().compare(c1.getServerVersion(), c2.getServerVersion());
      break;
    case ConfigurationColumnConst.COLUMN_4_DESCRIPTION:
      rc = getComparator().compare(c1.getDescription(), c2.getDescription());
      break;
    // For an unknown column rc stays 0, so every row compares equal.
    default:
      break;
    }
    // Reverse the sort order if direction is descending
    if (direction == DESCENDING) {
      // Negating the result flips the order; rows that compare equal (0) stay equal.
      rc = -rc;
    }
    return rc;
  }
}

package de.vw.exam.client.design.modeler.actions.modelexport;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * The editing support to setup or change the description of a model export
 * configuration.
 *  
 */
class DescriptionEditingSupport extends EditingSupport {

  /**
   * Constructor to save viewer.
   * 
   * @param viewer
   *          The viewer to update.
   */
  public DescriptionEditingSupport(final ColumnViewer viewer) {
    super(viewer);
  }

  @Override
  protected void setValue(final Object element, final Object value) {
    ((ModelExportConfiguration) element).setDescription((String) value);
    // Passing null as the property list requests a full update of the row, so the label provider
    // redraws the new description.
    getViewer().update(element, null);
  }

  @Override
  protected Object getValue(final Object element) {
    return ((ModelExportConfiguration) element).getDescription();
  }

  @Override
  protected CellEditor getCellEditor(final Object element) {
    // The cast requires the viewer to be a TableViewer. A new editor is created on each call.
    return new TextCellEditor(((TableViewer) getViewer()).getTable());
  }

  @Override
  protected boolean canEdit(final Object element) {
    return true;
  }
}

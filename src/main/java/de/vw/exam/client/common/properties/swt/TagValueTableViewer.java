package de.vw.exam.client.common.properties.swt;

import de.vw.exam.shared.ws1.properties.TagValueTO;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A table of tag values with the columns "TagDefinition" and "Value"; a value is edited in its cell. An edit changes
 * the tag value in place and is then handed to {@link #saveValue(Object, TagValueTO, Boolean)}.
 */
public abstract class TagValueTableViewer extends TableViewer {

	/**
	 * @param parent
	 *            the parent; in a grid the table spans all columns
	 * @param style
	 *            the table's style
	 */
	public TagValueTableViewer(final Composite parent, final int style) {
		// FULL_SELECTION is always added, so a click selects the whole row.
		super(parent, style | SWT.FULL_SELECTION);
		getTable().setHeaderVisible(true);
		getTable().setLinesVisible(true);
		// The table spans every column of a grid parent; for example, a 2-column grid gives a span
		// of 2.
		final int columns = parent.getLayout() instanceof GridLayout ? ((GridLayout) parent.getLayout()).numColumns : 1;
		getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, columns, 1));
		// The input must be an array or a collection of TagValueTO.
		setContentProvider(ArrayContentProvider.getInstance());
		createColumn("TagDefinition").setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				// Every tag value must have a tag definition with a name.
				return ((TagValueTO) element).getTagDef().getName().getDisplayText();
			}
		});
		final TableViewerColumn value = createColumn("Value");
		value.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(final Object element) {
				final Object v = ((TagValueTO) element).getValue();
				return v == null ? "" : v.toString();
			}
		});
		value.setEditingSupport(new EditingSupport(this) {
			// One cell editor is shared by all rows.
			private final TextCellEditor editor = new TextCellEditor(getTable());

			@Override
			protected TextCellEditor getCellEditor(final Object element) {
				return editor;
			}

			@Override
			protected boolean canEdit(final Object element) {
				return true;
			}

			@Override
			protected Object getValue(final Object element) {
				final Object v = ((TagValueTO) element).getValue();
				// A null value is edited as empty text. The cell editor returns a String, so an
				// edited value is stored as text whatever its type was before.
				return v == null ? "" : v.toString();
			}

			@Override
			protected void setValue(final Object element, final Object newValue) {
				final TagValueTO tagValue = (TagValueTO) element;
				// The value is set before saving because saveValue expects the tag value to hold
				// it already. present is always TRUE, so emptying a cell saves "" and does not
				// remove the value.
				tagValue.setValue(newValue);
				saveValue(newValue, tagValue, Boolean.TRUE);
				// The row's labels are shown again after the edit.
				update(element, null);
			}
		});
	}

	private TableViewerColumn createColumn(final String title) {
		final TableViewerColumn column = new TableViewerColumn(this, SWT.LEFT);
		column.getColumn().setText(title);
		return column;
	}

	/**
	 * Saves an edited value.
	 *
	 * @param obj
	 *            the new value
	 * @param tagValue
	 *            the tag value, which already holds it
	 * @param present
	 *            whether the tag value is set (as opposed to removed)
	 */
	protected abstract void saveValue(Object obj, TagValueTO tagValue, Boolean present);

	/** Fits the columns to their content. */
	public void packTagValueColumns() {
		for (final TableColumn column : getTable().getColumns()) {
			column.pack();
			// Columns are never narrower than 150 pixels, even when their content is.
			column.setWidth(Math.max(column.getWidth(), 150));
		}
	}
}

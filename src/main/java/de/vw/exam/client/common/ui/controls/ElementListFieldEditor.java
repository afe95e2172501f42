package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.dialog.ModelElementLabelProvider;
import de.vw.exam.client.common.ui.id.viewer.TypedIdTreeSelectionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * An editable list of model elements over all columns of a grid: a label, the list and the buttons Add..., Remove, Up
 * and Down. Add picks elements through {@link #selectElements()}; Up and Down reorder them and are hidden unless the
 * list is ordered.
 *
 * @param <T>
 *            the type of the elements
 */
public abstract class ElementListFieldEditor<T> {

	private final List<T> objectList = new ArrayList<>();
	private final TableViewer tableViewer;
	private final Button addButton;
	private final Button removeButton;
	private final Button upButton;
	private final Button downButton;

	/**
	 * @param name
	 *            the editor's name
	 * @param labelText
	 *            the text above the list
	 * @param parent
	 *            the grid
	 * @param showUpDown
	 *            whether the list is ordered, with Up and Down buttons
	 * @param forObjectList
	 *            whether the list holds the elements themselves (as opposed to references to them)
	 */
	protected ElementListFieldEditor(final String name, final String labelText, final Composite parent,
			final boolean showUpDown, final boolean forObjectList) {
		final Composite top = new Composite(parent, SWT.NONE);
		final int columns = parent.getLayout() instanceof GridLayout ? ((GridLayout) parent.getLayout()).numColumns : 1;
		top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, columns, 1));
		final GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		top.setLayout(layout);
		final Label label = new Label(top, SWT.NONE);
		label.setText(labelText);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		tableViewer = createTableViewer(top);
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		tableViewer.setInput(objectList);
		tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer.addSelectionChangedListener(e -> enableDisableButtons());
		final Composite buttons = new Composite(top, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		buttons.setLayout(new GridLayout(1, true));
		addButton = createButton(buttons, "Add...", this::add);
		removeButton = createButton(buttons, "Remove", this::remove);
		upButton = createButton(buttons, "Up", () -> move(-1));
		downButton = createButton(buttons, "Down", () -> move(1));
		upButton.setVisible(showUpDown);
		downButton.setVisible(showUpDown);
		enableDisableButtons();
	}

	private static Button createButton(final Composite parent, final String text, final Runnable action) {
		final Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		b.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				action.run();
			}
		});
		return b;
	}

	/**
	 * Creates the viewer of the list; the editor gives it its content.
	 *
	 * @param parent
	 *            the viewer's parent
	 * @return the viewer
	 */
	protected TableViewer createTableViewer(final Composite parent) {
		final TableViewer viewer = new TableViewer(parent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		viewer.setLabelProvider(new ModelElementLabelProvider());
		return viewer;
	}

	/** @return the elements to add, null or empty to add none */
	protected abstract List<T> selectElements();

	/**
	 * @param dialog
	 *            a closed selection dialog
	 * @return the elements picked in it, empty if it was cancelled
	 */
	@SuppressWarnings("unchecked")
	protected List<T> getSelectedElements(final TypedIdTreeSelectionDialog dialog) {
		final Object[] result = dialog.getResult();
		return result == null ? new ArrayList<>() : new ArrayList<>((List<T>) Arrays.asList(result));
	}

	private void add() {
		final List<T> selected = selectElements();
		if (selected == null) {
			return;
		}
		final List<T> added = new ArrayList<>();
		for (final T element : selected) {
			if (!objectList.contains(element) && !added.contains(element)) {
				added.add(element);
			}
		}
		if (!added.isEmpty()) {
			objectList.addAll(added);
			tableViewer.refresh();
			elementsAdded(added);
		}
	}

	@SuppressWarnings("unchecked")
	private void remove() {
		final List<T> removed = ((IStructuredSelection) tableViewer.getSelection()).toList();
		if (!removed.isEmpty()) {
			objectList.removeAll(removed);
			tableViewer.refresh();
			elementsRemoved(removed);
		}
	}

	private void move(final int offset) {
		final int index = tableViewer.getTable().getSelectionIndex();
		if (index >= 0 && index + offset >= 0 && index + offset < objectList.size()) {
			Collections.swap(objectList, index, index + offset);
			tableViewer.refresh();
			tableViewer.getTable().setSelection(index + offset);
			enableDisableButtons();
		}
	}

	/**
	 * Called after elements were added to the list.
	 *
	 * @param addedObjects
	 *            the added elements
	 */
	protected void elementsAdded(final List<T> addedObjects) {
		enableDisableButtons();
	}

	/**
	 * Called after elements were removed from the list.
	 *
	 * @param removedObjects
	 *            the removed elements
	 */
	protected void elementsRemoved(final List<T> removedObjects) {
		enableDisableButtons();
	}

	/** Enables the buttons that apply to the list's selection. */
	public void enableDisableButtons() {
		final int index = tableViewer.getTable().getSelectionIndex();
		final int count = tableViewer.getTable().getSelectionCount();
		addButton.setEnabled(true);
		removeButton.setEnabled(count > 0);
		upButton.setEnabled(count == 1 && index > 0);
		downButton.setEnabled(count == 1 && index < objectList.size() - 1);
	}

	/**
	 * Sets the list's elements.
	 *
	 * @param elements
	 *            the elements
	 * @param notify
	 *            whether {@link #elementsAdded(List)} hears of them
	 */
	public void initSelection(final List<T> elements, final boolean notify) {
		objectList.clear();
		objectList.addAll(elements);
		tableViewer.refresh();
		if (notify) {
			elementsAdded(new ArrayList<>(elements));
		} else {
			enableDisableButtons();
		}
	}

	/** Empties the list. */
	public void clear() {
		objectList.clear();
		tableViewer.refresh();
		enableDisableButtons();
	}

	/** @return the list's elements, in order */
	public List<T> getObjectList() {
		return objectList;
	}

	public TableViewer getTableViewer() {
		return tableViewer;
	}

	public Button getRemoveButton() {
		return removeButton;
	}

	public Button getUpButton() {
		return upButton;
	}

	public Button getDownButton() {
		return downButton;
	}
}

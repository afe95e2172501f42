package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.controls.FieldDecorator;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.ui.dialog.ModelElementLabelProvider;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * A row of a grid that shows one element of a kind and picks another from the model's tree: a label, the element and
 * a "Select..." button. A fixed {@link #container} is shown instead and cannot be changed. Modify listeners hear of
 * each pick.
 */
public class ElementSelector {

	/** The fixed element, null if the user picks one. */
	protected ModelElementTO container;

	/** The kind of the element to pick. */
	protected ElementKind type;

	private final boolean required;
	private final List<ModifyListener> listeners = new ArrayList<>();
	private final ILabelProvider labels = new ModelElementLabelProvider();
	private Object selected;
	private Label label;
	private CLabel field;
	private Button button;
	private boolean enabled = true;

	/**
	 * @param type
	 *            the kind of the element to pick
	 * @param required
	 *            whether an element must be picked
	 */
	public ElementSelector(final ElementKind type, final boolean required) {
		this(type, required, null);
	}

	/**
	 * @param type
	 *            the kind of the element to pick
	 * @param required
	 *            whether an element must be picked
	 * @param selection
	 *            the element picked at first, may be null
	 */
	public ElementSelector(final ElementKind type, final boolean required, final ModelElementTO selection) {
		this.type = type;
		this.required = required;
		this.selected = selection;
	}

	/** @return the kinds the tree shows */
	protected Set<ElementKind> getFilter() {
		return ElementKindUtil.getShownTypesTO(type);
	}

	/** @return the label's text, without the colon */
	protected String getLabel() {
		return kindName(type);
	}

	/** @return the check of a pick: exactly one element of the kind */
	protected ISelectionStatusValidator getValidator() {
		return sel -> sel != null && sel.length == 1 && sel[0] instanceof ModelElementTO
				&& ((ModelElementTO) sel[0]).getType() == type ? Status.OK_STATUS
						: new Status(IStatus.ERROR, "de.vw.exam.client.common", getMessage());
	}

	/** @return the icon shown while the selector is disabled, null for the element's own */
	protected ImageDescriptor getDisabledIcon() {
		return null;
	}

	/** @return the request to pick an element */
	public String getMessage() {
		final String name = kindName(type);
		return "Please select " + ("AEIOU".indexOf(name.charAt(0)) >= 0 ? "an " : "a ") + name + ".";
	}

	/**
	 * @param kind
	 *            an element kind
	 * @return its name as the user sees it, e.g. "ImplementationClass"
	 */
	static String kindName(final ElementKind kind) {
		final StringBuilder b = new StringBuilder();
		for (final String part : kind.name().split("_")) {
			b.append(part.charAt(0)).append(part.substring(1).toLowerCase());
		}
		return b.toString();
	}

	/**
	 * Creates the label, the element field and the button in three cells of a grid.
	 *
	 * @param parent
	 *            the grid
	 */
	public void createPartControl(final Composite parent) {
		label = new Label(parent, SWT.NONE);
		label.setText(getLabel() + ":");
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		createFieldControls(parent);
	}

	/**
	 * Creates the element field and the button in two cells of a grid.
	 *
	 * @param parent
	 *            the grid
	 */
	protected void createFieldControls(final Composite parent) {
		field = new CLabel(parent, SWT.BORDER);
		field.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		if (required) {
			FieldDecorator.decorateFieldAsRequired(field);
		}
		button = new Button(parent, SWT.PUSH);
		button.setText("Select...");
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				select();
			}
		});
		refresh();
	}

	private void select() {
		final ElementTreeSelectionDialog dialog = DialogFactory.createElementTreeSelectionDialog(field.getShell(),
				getValidator(), getFilter(), false, getClass().getSimpleName());
		dialog.setTitle("Select " + getLabel());
		if (selected != null) {
			dialog.setInitialSelection(selected);
		}
		if (dialog.open() == Window.OK) {
			setSelectedElement(dialog.getFirstResult());
			final Event event = new Event();
			event.widget = field;
			for (final ModifyListener l : new ArrayList<>(listeners)) {
				l.modifyText(new ModifyEvent(event));
			}
		}
	}

	/**
	 * @param listener
	 *            hears of each pick
	 */
	public void addModifyListener(final ModifyListener listener) {
		listeners.add(listener);
	}

	/** @return the fixed container, else the picked element (null if there is none) */
	public Object getSelectedElement() {
		return container != null ? container : selected;
	}

	/**
	 * Shows an element as picked, without telling the listeners.
	 *
	 * @param element
	 *            the element, null for none
	 */
	public void setSelectedElement(final Object element) {
		selected = element;
		refresh();
	}

	/**
	 * @param enable
	 *            whether the user can pick an element
	 */
	public void setEnabled(final boolean enable) {
		enabled = enable;
		refresh();
	}

	private void refresh() {
		if (isDisposed()) {
			return;
		}
		final boolean active = enabled && container == null;
		final Object shown = getSelectedElement();
		field.setText(shown == null ? "" : labels.getText(shown));
		final ImageDescriptor disabledIcon = active ? null : getDisabledIcon();
		field.setImage(disabledIcon != null ? ImageHelper.getImage(disabledIcon)
				: shown == null ? null : labels.getImage(shown));
		field.setEnabled(active);
		button.setEnabled(active);
		if (label != null) {
			label.setEnabled(active);
		}
	}

	/** Disposes the selector's controls. */
	public void dispose() {
		for (final Control c : new Control[] { label, field, button }) {
			if (c != null && !c.isDisposed()) {
				c.dispose();
			}
		}
	}

	/** @return whether the controls are disposed or not yet created */
	public boolean isDisposed() {
		return field == null || field.isDisposed();
	}
}

package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.richtext.RichTextBoxComposite;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.util.RichTextConverter;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;

import java.rmi.RemoteException;

import javax.swing.text.BadLocationException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A section that shows the details of an element and saves them when they are edited. It loads the details from the
 * server on refresh, shows them ({@link #synchModelToWidgets()}), and when a widget added by
 * {@link #addWidget(Control)} is changed (selected, or left) takes the widgets' values ({@link #synchWidgetsToModel})
 * and, if they changed, saves them.
 *
 * @param <P>
 *            the details type
 */
public abstract class AbstractDetailsPropertySection<P extends DetailsPropertiesTO> extends AbstractExamPropertySection {

	/** The shown details, null if there are none. */
	protected P properties;

	/**
	 * True while refresh fills the widgets, so the events this causes save nothing.
	 */
	private boolean updating;

	private final Listener changeListener = e -> {
		// Without loaded details there is nothing to save into.
		if (!updating && properties != null) {
			handlePropertyChanged(e.widget);
		}
	};

	@Override
	protected void createFormContents(final Form f, final TabbedPropertySheetWidgetFactory factory) {
		createSection(f, factory);
	}

	/**
	 * Makes the details section in a form, which may be the form of another section (a member list).
	 *
	 * @return the section
	 */
	protected Section createSection(final Form f, final TabbedPropertySheetWidgetFactory factory) {
		setForm(f);
		final Section section = factory.createSection(f.getBody(),
				ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		section.setText(getSectionTitle());
		section.setLayoutData(getSectionGridData());
		final Composite client = factory.createComposite(section);
		section.setClient(client);
		client.setLayout(new GridLayout(getSectionCompositeNumColumns(), false));
		createSectionCompositeControls(client, factory);
		factory.paintBordersFor(client);
		return section;
	}

	/** @return the section's title; "Details" here */
	protected String getSectionTitle() {
		return "Details";
	}

	/** @return the number of columns of the section's client; 2 here */
	protected int getSectionCompositeNumColumns() {
		return 2;
	}

	/** @return the section's layout data; filling the form here */
	protected GridData getSectionGridData() {
		return new GridData(SWT.FILL, SWT.FILL, true, true);
	}

	/** Makes the section's widgets. */
	protected abstract void createSectionCompositeControls(Composite clientArea, TabbedPropertySheetWidgetFactory factory);

	/** Enables or disables the widgets. */
	protected abstract void enableDisableControls(boolean readOnly);

	/**
	 * Takes the widgets' values into {@link #properties}.
	 *
	 * @param trigger
	 *            the widget that was changed
	 * @return whether a value changed
	 */
	protected abstract boolean synchWidgetsToModel(Widget trigger);

	/** Shows {@link #properties} in the widgets. */
	protected abstract void synchModelToWidgets();

	/** Empties the widgets. */
	protected abstract void synchNullToWidgets();

	/** @return the rich text boxes, whose edits are saved when the section is hidden while they stand; none here */
	protected RichTextBoxComposite[] getRichTextControls() {
		return new RichTextBoxComposite[0];
	}

	/**
	 * Makes changes of a widget save the details: selecting a button or combo entry, pressing Enter in a one-line
	 * text, or leaving the widget.
	 */
	protected void addWidget(final Control control) {
		control.addListener(SWT.FocusOut, changeListener);
		if (control instanceof Button || control instanceof CCombo) {
			control.addListener(SWT.Selection, changeListener);
		}
		if (control instanceof StyledText || control instanceof CCombo) {
			control.addListener(SWT.DefaultSelection, changeListener);
		}
	}

	/**
	 * Called when a widget was changed: takes the widgets' values and saves them if they changed.
	 */
	protected void handlePropertyChanged(final Widget trigger) {
		// Nothing is sent to the server unless a value changed.
		if (!synchWidgetsToModel(trigger)) {
			return;
		}
		try {
			// The server's saved details replace the edited ones. A null answer keeps the edited
			// values.
			final P saved = saveProperties(ExamServerRepo.INSTANCE.srv().properties());
			if (saved != null) {
				properties = saved;
			}
		} catch (final Exception e) {
			Log.logger(this).error("Save Properties", e);
			MessageDialog.openError(getShell(), "Save Properties", "Saving the details failed: " + e.getMessage());
		}
	}

	@Override
	public void refresh() {
		// properties is cleared first, so a failed load leaves the section empty and read-only
		// instead of showing the previous element's details.
		properties = null;
		if (getElement() != null) {
			try {
				properties = loadProperties(ExamServerRepo.INSTANCE.srv().properties());
			} catch (final Exception e) {
				Log.logger(this).error("Load Properties", e);
			}
		}
		updating = true;
		try {
			if (properties != null) {
				synchModelToWidgets();
			} else {
				synchNullToWidgets();
			}
			// With no details, the widgets are made read-only.
			enableDisableControls(properties == null);
		} finally {
			updating = false;
		}
	}

	@Override
	public void aboutToBeHidden() {
		for (final RichTextBoxComposite richText : getRichTextControls()) {
			// Each rich text box is saved when the section is hidden, under the same conditions as
			// the change listener.
			if (!updating && properties != null && !richText.isDisposed()) {
				handlePropertyChanged(richText);
			}
		}
	}

	/**
	 * @return the element's details, loaded from the server
	 */
	@SuppressWarnings("unchecked")
	protected P loadProperties(final Properties p) throws ExamException, RemoteException {
		// The server's details must be of type P, or a ClassCastException occurs where they are
		// used.
		return (P) p.loadDetails(getElement());
	}

	/**
	 * @return the details as the server saved them
	 */
	@SuppressWarnings("unchecked")
	protected P saveProperties(final Properties p) throws ExamException, RemoteException {
		return (P) p.saveDetails(properties);
	}

	/** @return the text, "" for null */
	protected String notNull(final String s) {
		return s == null ? "" : s;
	}

	/** @return "" if the rich text has no plain text, else the rich text */
	protected String emptyRichText2emptyString(final String rtf) {
		try {
			// Rich text with no plain text becomes "", so an empty box equals an unset value. Text
			// that fails to convert is kept as is, and null becomes "".
			return new RichTextConverter().toPlainText(rtf).isEmpty() ? "" : rtf;
		} catch (final BadLocationException e) {
			return notNull(rtf);
		}
	}
}

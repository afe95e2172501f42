package de.vw.exam.client.common.ui.controls;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * The values of a multi-enum: a field with an Add button and the list of values with a Remove button. The value reads
 * "[a, b, c]".
 */
public class EditMultiEnumValueComposite extends Composite {

	private final Text input;
	private final List values;
	private final ModifyListener listener;

	/**
	 * @param parent
	 *            the parent
	 * @param listener
	 *            hears of each change of the list
	 */
	public EditMultiEnumValueComposite(final Composite parent, final ModifyListener listener) {
		super(parent, SWT.NONE);
		this.listener = listener;
		final GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		setLayout(layout);
		input = new Text(this, SWT.BORDER);
		input.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		final Button add = createButton("Add");
		values = new List(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 4 * values.getItemHeight();
		values.setLayoutData(data);
		final Button remove = createButton("Remove");
		remove.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final String value = input.getText().trim();
				if (!value.isEmpty() && values.indexOf(value) < 0) {
					values.add(value);
					input.setText("");
					changed();
				}
			}
		});
		remove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				values.remove(values.getSelectionIndices());
				changed();
			}
		});
	}

	private Button createButton(final String text) {
		final Button b = new Button(this, SWT.PUSH);
		b.setText(text);
		b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		return b;
	}

	private void changed() {
		final Event event = new Event();
		event.widget = values;
		listener.modifyText(new ModifyEvent(event));
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		for (final Control c : getChildren()) {
			c.setEnabled(enabled);
		}
	}

	/** @return what is wrong with the values, null if they are fine */
	public String check() {
		return values.getItemCount() == 0 ? "Please add at least one value." : null;
	}

	/** @return the values as "[a, b, c]" */
	public String getValue() {
		return Arrays.toString(values.getItems());
	}
}

package de.vw.exam.client.common.ui.controls;

import java.math.BigDecimal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The fields of a range value: its minimum and maximum. The value reads "[min, max]".
 */
public class RangeValueComposite extends Composite {

	private final Text min;
	private final Text max;

	/**
	 * @param parent
	 *            the parent
	 * @param listener
	 *            hears of each change
	 */
	public RangeValueComposite(final Composite parent, final ModifyListener listener) {
		super(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(4, false);
		layout.marginWidth = 0;
		setLayout(layout);
		min = createField("Minimum:", listener);
		max = createField("Maximum:", listener);
	}

	private Text createField(final String label, final ModifyListener listener) {
		new Label(this, SWT.NONE).setText(label);
		final Text text = new Text(this, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.addModifyListener(listener);
		FieldDecorator.decorateFieldAsRequired(text);
		return text;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		min.setEnabled(enabled);
		max.setEnabled(enabled);
	}

	/** @return what is wrong with the range, null if it is fine */
	public String check() {
		try {
			return new BigDecimal(min.getText().trim()).compareTo(new BigDecimal(max.getText().trim())) > 0
					? "The minimum of the range must not be greater than its maximum." : null;
		} catch (final NumberFormatException e) {
			return "Please enter numbers as minimum and maximum of the range.";
		}
	}

	/** @return the range as "[min, max]" */
	public String getValue() {
		return "[" + min.getText().trim() + ", " + max.getText().trim() + "]";
	}
}

package de.vw.exam.client.common.wizards.page;

import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A page of three-state view options of a diagram: each option is a row of a two-column group with a label and the
 * radio buttons "Yes", "No" and "Not set", under a header row.
 */
public abstract class DiagramViewOptionsWizardPage extends GridWizardPage {

	private static final String[] STATES = { "Yes", "No", "Not set" };

	/**
	 * @param pageName
	 *            the page's name
	 */
	protected DiagramViewOptionsWizardPage(final String pageName) {
		super(pageName);
	}

	/**
	 * Adds the header row that names the three states.
	 *
	 * @param group
	 *            a two-column group
	 */
	protected void createTernaryHeaderGroup(final Composite group) {
		new Label(group, SWT.NONE);
		final Composite header = createRow(group);
		for (final String state : STATES) {
			final Label l = new Label(header, SWT.CENTER);
			l.setText(state);
			l.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		}
	}

	/**
	 * Adds the row of an option; "Not set" is selected.
	 *
	 * @param group
	 *            a two-column group
	 * @param label
	 *            the option's label
	 * @return the buttons of the states "Yes", "No" and "Not set"
	 */
	protected Button[] createTernaryButtonGroup(final Composite group, final String label) {
		new Label(group, SWT.NONE).setText(label);
		final Composite row = createRow(group);
		final Button[] buttons = new Button[STATES.length];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(row, SWT.RADIO);
			buttons[i].setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		}
		buttons[2].setSelection(true);
		return buttons;
	}

	private static Composite createRow(final Composite group) {
		final Composite row = new Composite(group, SWT.NONE);
		row.setLayout(new GridLayout(STATES.length, true));
		row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return row;
	}

	/**
	 * @param buttons
	 *            the buttons of an option
	 * @return the selected state
	 */
	protected BooleanOrNull getTernaryValue(final Button[] buttons) {
		if (buttons[0].getSelection()) {
			return BooleanOrNull.TRUE;
		}
		return buttons[1].getSelection() ? BooleanOrNull.FALSE : BooleanOrNull.NULL;
	}
}

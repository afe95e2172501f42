package de.vw.exam.client.common.wizards.page;

import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

/**
 * The one-line field for the name of a new element.
 */
public class NameText extends StyledText {

	/**
	 * @param parent
	 *            the parent
	 */
	public NameText(final Composite parent) {
		super(parent, SWT.SINGLE | SWT.BORDER);
	}

	/**
	 * Shows a name.
	 *
	 * @param name
	 *            the name, null for none
	 */
	public void setDisplayText(final NameTO name) {
		setText(name == null || name.getDisplayText() == null ? "" : name.getDisplayText());
	}
}

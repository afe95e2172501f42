package de.vw.exam.client.common.ui.controls;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Marks input fields.
 */
public final class FieldDecorator {

	private FieldDecorator() {
	}

	/**
	 * Marks a field as required with the platform's required-field decoration at its top left.
	 *
	 * @param control
	 *            the field
	 */
	public static void decorateFieldAsRequired(final Control control) {
		final ControlDecoration decoration = new ControlDecoration(control, SWT.TOP | SWT.LEFT);
		decoration.setImage(FieldDecorationRegistry.getDefault()
				.getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED).getImage());
		decoration.setDescriptionText("Required field");
	}
}

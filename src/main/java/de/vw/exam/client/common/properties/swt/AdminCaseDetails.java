package de.vw.exam.client.common.properties.swt;

import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * The admin case fields (the duration) for a property section or a wizard page: a label and a text field that spans
 * the other columns of the parent's grid.
 */
public class AdminCaseDetails {

	private final boolean propertyView;

	private PropertyStyleTypedIdStyledText duration;

	/**
	 * @param propertyView
	 *            whether the fields are in a property section, whose form draws the text borders
	 */
	public AdminCaseDetails(final boolean propertyView) {
		this.propertyView = propertyView;
	}

	/**
	 * Makes the fields.
	 *
	 * @param style
	 *            the text fields' SWT style
	 */
	public void createAdminCaseDetailsControls(final Composite parent, final TabbedPropertySheetWidgetFactory factory,
			final int style) {
		duration = TestCaseDetails.createText(parent, factory, "Duration:", style);
		duration.setToolTipText("Duration as days:hours:minutes:seconds");
		if (!propertyView) {
			duration.setData("FormWidgetFactory.drawBorder", null);
		}
	}

	/** @return the duration field */
	public PropertyStyleTypedIdStyledText getDuration() {
		return duration;
	}

	/** @return the number of columns a field spans in the parent's grid, after its label */
	static GridData span(final Composite parent) {
		final GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		if (parent.getLayout() instanceof GridLayout) {
			gd.horizontalSpan = Math.max(1, ((GridLayout) parent.getLayout()).numColumns - 1);
		}
		return gd;
	}
}

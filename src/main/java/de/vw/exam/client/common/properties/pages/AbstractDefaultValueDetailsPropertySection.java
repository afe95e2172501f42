package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.properties.DefaultValueDetailsPropertiesTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A details section of an element with a default value: a labelled value field in a grid of 3 columns.
 *
 * @param <P>
 *            the details type
 */
public abstract class AbstractDefaultValueDetailsPropertySection<P extends DefaultValueDetailsPropertiesTO>
		extends AbstractDetailsPropertySection<P> {

	private PropertyStyleTypedIdStyledText defaultValue;

	private ExpandedReferencingStringTO defaultValueAtBegin;

	/** @return the label of the value field; "Default Value:" here */
	protected String getValueLabel() {
		return "Default Value:";
	}

	@Override
	protected int getSectionCompositeNumColumns() {
		return 3;
	}

	@Override
	protected void createSectionCompositeControls(final Composite clientArea,
			final TabbedPropertySheetWidgetFactory factory) {
		defaultValue = createTextRow(clientArea, factory, getValueLabel());
	}

	/**
	 * Makes a label and a text field that spans the other columns, whose changes are saved.
	 *
	 * @return the text field
	 */
	protected PropertyStyleTypedIdStyledText createTextRow(final Composite clientArea,
			final TabbedPropertySheetWidgetFactory factory, final String label) {
		factory.createLabel(clientArea, label);
		final PropertyStyleTypedIdStyledText text = new PropertyStyleTypedIdStyledText(clientArea, SWT.NONE);
		final GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = getSectionCompositeNumColumns() - 1;
		text.setLayoutData(gd);
		addWidget(text);
		return text;
	}

	@Override
	protected void enableDisableControls(final boolean readOnly) {
		defaultValue.setEditable(!readOnly);
	}

	@Override
	protected boolean synchWidgetsToModel(final Widget trigger) {
		final ExpandedReferencingStringTO v = defaultValue.toExpandedReferencingStringTO();
		if (TypedIdUtil.equals(defaultValueAtBegin, v, true)) {
			return false;
		}
		defaultValueAtBegin = v;
		properties.setDefaultValue(v);
		return true;
	}

	@Override
	protected void synchModelToWidgets() {
		defaultValueAtBegin = properties.getDefaultValue();
		defaultValue.setDisplayText(defaultValueAtBegin);
	}

	@Override
	protected void synchNullToWidgets() {
		defaultValueAtBegin = null;
		defaultValue.setDisplayText((String) null);
	}
}

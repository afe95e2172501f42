package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.shared.ws1.properties.TypeEnumAndDefaultValueDetailsPropertiesTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * A details section of a typed element (argument, attribute): its type, the enumeration it takes its values from and
 * its default value, in a grid of 4 columns.
 *
 * @param <P>
 *            the details type
 */
public abstract class AbstractTypeEnumAndDefaultValueDetailsPropertySection<P extends TypeEnumAndDefaultValueDetailsPropertiesTO>
		extends AbstractDefaultValueDetailsPropertySection<P> {

	private PropertyStyleTypedIdStyledText dataType;

	private ExpandedReferencingStringTO dataTypeAtBegin;

	private PropertyStyleTypedIdStyledText enumType;

	private ExpandedReferencingStringTO enumTypeAtBegin;

	/** @return the kinds of typed IDs (a bit set) the default value may refer to */
	protected int getDefaultValueBitSetValue() {
		return 7;
	}

	/** @return the kinds of typed IDs (a bit set) a default enumeration literal may refer to */
	protected int getDefaultLiteralBitSetValue() {
		return 10;
	}

	/** @return the kinds of typed IDs (a bit set) the type may refer to */
	protected int getTypeBitSetValue() {
		return 1;
	}

	@Override
	protected int getSectionCompositeNumColumns() {
		return 4;
	}

	@Override
	protected void createSectionCompositeControls(final Composite clientArea,
			final TabbedPropertySheetWidgetFactory factory) {
		dataType = createTextRow(clientArea, factory, "Type:");
		enumType = createTextRow(clientArea, factory, "Enum:");
		createDefaultValuePart(clientArea, factory);
	}

	/** Makes the rows after the type and the enumeration: the default value. */
	protected void createDefaultValuePart(final Composite clientArea, final TabbedPropertySheetWidgetFactory factory) {
		super.createSectionCompositeControls(clientArea, factory);
	}

	@Override
	protected void enableDisableControls(final boolean readOnly) {
		super.enableDisableControls(readOnly);
		dataType.setEditable(!readOnly);
		enumType.setEditable(!readOnly);
	}

	@Override
	protected boolean synchWidgetsToModel(final Widget trigger) {
		boolean changed = super.synchWidgetsToModel(trigger);
		final ExpandedReferencingStringTO t = dataType.toExpandedReferencingStringTO();
		if (!TypedIdUtil.equals(dataTypeAtBegin, t, true)) {
			dataTypeAtBegin = t;
			properties.setDataType(t);
			changed = true;
		}
		final ExpandedReferencingStringTO e = enumType.toExpandedReferencingStringTO();
		if (!TypedIdUtil.equals(enumTypeAtBegin, e, true)) {
			enumTypeAtBegin = e;
			properties.setEnumType(e);
			changed = true;
		}
		return changed;
	}

	@Override
	protected void synchModelToWidgets() {
		super.synchModelToWidgets();
		dataTypeAtBegin = properties.getDataType();
		dataType.setDisplayText(dataTypeAtBegin);
		enumTypeAtBegin = properties.getEnumType();
		enumType.setDisplayText(enumTypeAtBegin);
	}

	@Override
	protected void synchNullToWidgets() {
		super.synchNullToWidgets();
		dataTypeAtBegin = null;
		dataType.setDisplayText((String) null);
		enumTypeAtBegin = null;
		enumType.setDisplayText((String) null);
	}
}

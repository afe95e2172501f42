/*
 * Details pane for one literal in the enum literal list. It puts a read-only name line above the
 * inherited value controls and fills it with the full name that the owning list section reports
 * for the literal's id.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractAttributeListPropertySection;
import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class EnumLiteralListItemPropertySection extends EnumLiteralDetailsPropertySection {

	private PropertyStyleTypedIdStyledText fullName;
	private AbstractAttributeListPropertySection parentSection;

	public EnumLiteralListItemPropertySection(AbstractAttributeListPropertySection parentSection) {
		this.parentSection = parentSection;
	}

	/**
	 * The override redeclares the protected method in this package, which lets
	 * EnumLiteralListPropertySection call createSection on an instance even though it is not a
	 * subclass.
	 */
	@Override
	protected Section createSection(Form f, TabbedPropertySheetWidgetFactory factory) {
		return super.createSection(f, factory);
	}

	@Override
	protected void createSectionCompositeControls(Composite clientArea, TabbedPropertySheetWidgetFactory factory) {
		Label label = factory.createLabel(clientArea, "Name:");
		GridData gd = new GridData();
		label.setLayoutData(gd);

		// The name is read-only and spans two grid columns beside its label.
		fullName = new PropertyStyleTypedIdStyledText(clientArea, SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 2;
		fullName.setLayoutData(gd);

		// The inherited controls are created after the name row, so they appear below it.
		super.createSectionCompositeControls(clientArea, factory);
	}

	@Override
	protected void synchModelToWidgets() {
		super.synchModelToWidgets();
		// Relies on the parent section passed to the constructor to resolve the full name from the
		// literal's id.
		fullName.setDisplayText(parentSection.getFullName(properties.getId()));
	}

	@Override
	protected void synchNullToWidgets() {
		super.synchNullToWidgets();
		// The cast picks the String overload of setDisplayText for the null argument.
		fullName.setDisplayText((String) null);
	}
}

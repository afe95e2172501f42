/*
 * Lists all literals of an enum with a details pane for the selected literal. It supplies the
 * generic attribute list section with its title, image, creation wizard id and the functional
 * right needed to create literals.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractAttributeListPropertySection;
import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class EnumLiteralListPropertySection extends AbstractAttributeListPropertySection {

	@Override
	protected String getMemebersSectionTitle() {
		return "All Literals";
	}

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.ENUMLITERAL;
	}

	@Override
	protected String getFormTitle() {
		return "Literals";
	}

	@Override
	protected String getNewWizardId() {
		return "newWizard.modeler.enumLiteral.createEnumLiteral";
	}

	@Override
	protected AbstractDetailsPropertySection<?> createMemeberDetailsSection(Form f,
			TabbedPropertySheetWidgetFactory factory) {

		// The details section gets this list as its parent so it can look up a literal's full
		// name, and its createSection runs here before the section is returned.
		EnumLiteralListItemPropertySection literalDetailsSection = new EnumLiteralListItemPropertySection(this);
		literalDetailsSection.createSection(f, factory);
		return literalDetailsSection;

	} // createMemberDetailsSection

	@Override
	protected FunctionalRight requiredFunctionalRight() {
		return FunctionalRight.CREATE_ENUM_LITERAL;
	}

} // class EnumLiteralListPropertySection

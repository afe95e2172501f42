/*
 * Attribute list section that shows attributes under fixed titles and the attribute icon. It
 * creates an AttributeListItemPropertySection for the selected member, and offers the attribute
 * creation wizard, guarded by the CREATE_ATTRIBUTE right. The item section receives this list so
 * that it can look up the full name of each attribute.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractAttributeListPropertySection;
import de.vw.exam.client.common.properties.pages.AbstractDetailsPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class AttributeListPropertySection extends AbstractAttributeListPropertySection {

    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
        return ImageConstants.ATTRIBUTE;
    }

    @Override
    protected String getFormTitle() {
        return "Attributes";
    }

    @Override
    protected String getMemebersSectionTitle() {
        return "All Attributes";
    }

    @Override
    protected AbstractDetailsPropertySection<?> createMemeberDetailsSection(Form f, TabbedPropertySheetWidgetFactory factory) {
        // Passing this lets the item section ask this list for the full name of the attribute it
        // shows.
        AttributeListItemPropertySection classAttSection = new AttributeListItemPropertySection(this);
        // The item section builds its widgets on the given form before it is returned.
        classAttSection.createSection(f, factory);

        return classAttSection;
    }

    @Override
    protected String getNewWizardId() {
        return "newWizard.modeler.attribute.createAttribute";
    }

    @Override
    protected FunctionalRight requiredFunctionalRight() {
        return FunctionalRight.CREATE_ATTRIBUTE;
    }

}

/*
 * Operation list for class operations, with fixed titles. The list can be changed, new operations
 * come from the operation creation wizard, and creating them requires the CREATE_OPERATION right.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractOperationListPropertySection;
import de.vw.exam.shared.ws1.types.FunctionalRight;

/**
 * Property Section for Operation List.
 *
 */
public class ClassOperationListPropertySection extends AbstractOperationListPropertySection {

    @Override
    protected String getFormTitle() {
        return "Class Operations";
    }

    @Override
    protected String getMemebersSectionTitle() {
        return "All Class Operations";
    }

    @Override
    public boolean isListChangeable() {
        return true;
    }

    @Override
    protected String getNewWizardId() {
        return "newWizard.modeler.operation.createOperation";
    }

    @Override
    protected FunctionalRight requiredFunctionalRight() {
        return FunctionalRight.CREATE_OPERATION;
    }
}

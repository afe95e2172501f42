/*
 * Configures the shared operation list section for operation declarations. It fixes the form and
 * members titles, marks the list as changeable, and names the wizard id used to create new
 * entries. It also names the functional right that creation requires and the image shown on the
 * form.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractOperationListPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.types.FunctionalRight;

/**
 * The OperationDeclaration List property section
 */
public class OperationDeclarationListPropertySection
        extends AbstractOperationListPropertySection {
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getFormTitle() {
        return "Operation Declarations";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getMemebersSectionTitle() {
        // The members title is returned exactly as written here, including its spelling.
        return "All Operation Decalarations";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isListChangeable() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getNewWizardId() {
        // Wizard identifier string, matched elsewhere by exact text, so it must stay identical to
        // the registered id.
        return "newWizard.modeler.operationDeclaration.createOperationDeclaration";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected FunctionalRight requiredFunctionalRight() {
        // Functional right tied to creating operation declarations. The section depends on it for
        // creating entries, not for viewing the list.
        return FunctionalRight.CREATE_OPERATION_DECLARATION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
        return ImageConstants.OPERATION_DECLARATON;
    }
}

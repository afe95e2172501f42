/*
 * Supplies the fixed title and the operation declaration image to the shared operation details
 * section. All widgets and data handling come from AbstractOperationDetailsPropertySection.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;

public class OperationDeclarationDetailsPropertySection
        extends AbstractOperationDetailsPropertySection {

    /**
     * {@inheritDoc}
     */
    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
        return ImageConstants.OPERATION_DECLARATON;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getFormTitle() {
        return "OperationDeclaration";
    }

}

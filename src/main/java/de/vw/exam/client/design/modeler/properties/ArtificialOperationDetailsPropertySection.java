/*
 * Details form for artificial operations. It supplies only the operation icon and the title, and
 * leaves the fields, loading and saving to the shared operation details section.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;

/**
 * Property Section for Artificial Operation Details.
 *
 */
public class ArtificialOperationDetailsPropertySection extends AbstractOperationDetailsPropertySection {
	
    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
        return ImageConstants.OPERATION;
    }

	@Override
	protected String getFormTitle() {
		return "Artificial Operation";
	}

}

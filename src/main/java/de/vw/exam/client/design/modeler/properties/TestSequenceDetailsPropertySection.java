/*
 * Binds the generic test flow details section to TestFlowDetailsPropertiesTO for test sequences.
 * It sets only the test sequence image and the form title, and every widget and sync step is
 * inherited.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.properties.TestFlowDetailsPropertiesTO;

/**
 * The Details section for a TestSequence
 * 
 */
public class TestSequenceDetailsPropertySection extends AbstractTestFlowDetailsPropertySection<TestFlowDetailsPropertiesTO> {

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.TEST_SEQUENCE;
	}

	@Override
	protected String getFormTitle() {
		return "Test Sequence";
	}

}

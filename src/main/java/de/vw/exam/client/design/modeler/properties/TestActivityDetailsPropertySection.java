/*
 * Binds the generic test flow details section to TestFlowDetailsPropertiesTO for test activities.
 * Only the form image and title are set here, and all fields and sync logic are inherited.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.properties.TestFlowDetailsPropertiesTO;

/**
 * The TestActivity Properties Section
 * 
 */
public class TestActivityDetailsPropertySection extends AbstractTestFlowDetailsPropertySection<TestFlowDetailsPropertiesTO> {

	/**
	 * Does nothing.
	 */
	public TestActivityDetailsPropertySection() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.TEST_ACTIVITY;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getFormTitle() {
		return "Test Activity";
	}
}

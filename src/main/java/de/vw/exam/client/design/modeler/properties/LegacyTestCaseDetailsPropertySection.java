/*
 * Reuses the whole test-case details section, including its widgets and the sync between widgets
 * and model. It changes only the form title and image to the legacy test case ones.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;

public class LegacyTestCaseDetailsPropertySection
		extends TestCaseDetailsPropertySection {

    /**
	 * {@inheritDoc}
	 */
	@Override
	protected String getFormTitle() {
		return "LegacyTestCase";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.LEGACY_TEST_CASE;
	}

}

/*
 * Reuses the admin case details form for test case properties, changing only the form image and
 * the title to mark a legacy admin case.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.properties.TestCaseDetailsPropertiesTO;

public class LegacyAdminCaseDetailsPropertySection extends AdminCaseDetailsPropertySection<TestCaseDetailsPropertiesTO> {

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.LEGACY_ADMINISTRATIVE_CASE;
	}

	@Override
	protected String getFormTitle() {
		return "Legacy AdminCase";
	}
}

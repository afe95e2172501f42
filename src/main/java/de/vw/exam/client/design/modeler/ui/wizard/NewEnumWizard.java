/*
 * Creates an enum through the inherited simple-wizard flow. It supplies only the banner image,
 * ENUM as the element kind, and an empty create transfer object for the base class to fill.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewSimpleWizard;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

public class NewEnumWizard extends AbstractEXAMNewSimpleWizard {

	@Override
	public ExamImageDescriptor getExamImageDescriptor() {
		return ImageConstants.WIZBAN_NEW_ENUM;
	}

	@Override
	public ElementKind getKindOfResourceToCreate() {
		return ElementKind.ENUM;
	}

	@Override
	public CreateElementTO createElement() {
		// A new object on each call, with no enum-specific fields set here.
		return CreateMeta.FACTORY.createCreateEnumTO();
	}

}

/*
 * Details form for attributes that supplies only the title and the attribute icon. The type, enum
 * and default-value controls, and the syncing of AttributeDetailsPropertiesTO, come from the
 * generic base section.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractTypeEnumAndDefaultValueDetailsPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.properties.AttributeDetailsPropertiesTO;

/**
 * Property Section for Attribute Details.
 *
 */
public class AttributeDetailsPropertySection extends AbstractTypeEnumAndDefaultValueDetailsPropertySection<AttributeDetailsPropertiesTO> {

	@Override
	protected String getFormTitle() {
		return "Attribute";
	}

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.ATTRIBUTE;
	}

}

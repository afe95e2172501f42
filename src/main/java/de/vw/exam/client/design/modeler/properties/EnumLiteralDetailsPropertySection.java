/*
 * Configures the shared default-value details form for enum literals, with the value field
 * labelled "Value:" and the enum literal title and image on the form.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.pages.AbstractDefaultValueDetailsPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.properties.LiteralDetailsPropertiesTO;

public class EnumLiteralDetailsPropertySection extends AbstractDefaultValueDetailsPropertySection<LiteralDetailsPropertiesTO> {

	@Override
	protected String getValueLabel() {
		return "Value:";
	}
	
	@Override
	protected String getFormTitle() {
		return "EnumLiteral";
	}

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.ENUMLITERAL;
	}
}

package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

/**
 * Helpers for the references to model elements ("typed IDs") in texts.
 */
public final class TypedIdUtil {

	private TypedIdUtil() {
	}

	/**
	 * @param element
	 *            a model element
	 * @return a reference to it, showing its name
	 */
	public static TextReferenceTO createReference(final ModelElementTO element) {
		final TextReferenceTO ref = TypesMeta.FACTORY.createTextReferenceTO();
		ref.setId(element.getId());
		ref.setType(element.getType());
		ref.setName(element.getName());
		ref.setDisplayText(element.getName().getDisplayText());
		return ref;
	}
}

package de.vw.exam.client.common.ui.id.text;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.util.Objects;

/**
 * Helpers for texts with typed IDs (references to elements).
 */
public final class TypedIdUtil {

	private TypedIdUtil() {
	}

	/**
	 * @param text
	 *            a plain text, may be null
	 * @return a new referencing string of that text, null for null
	 */
	public static ExpandedReferencingStringTO create(final String text) {
		if (text == null) {
			return null;
		}
		final ExpandedReferencingStringTO ers = TypesMeta.FACTORY.createExpandedReferencingStringTO();
		ers.setDisplayText(text);
		return ers;
	}

	/**
	 * @param nullIsEmpty
	 *            whether null (string or text) equals an empty text
	 * @return whether the two strings show the same text
	 */
	public static boolean equals(final ExpandedReferencingStringTO a, final ExpandedReferencingStringTO b,
			final boolean nullIsEmpty) {
		final String ta = a == null ? null : a.getDisplayText();
		final String tb = b == null ? null : b.getDisplayText();
		if (nullIsEmpty) {
			return Objects.equals(ta == null ? "" : ta, tb == null ? "" : tb);
		}
		return a == null ? b == null : b != null && Objects.equals(ta, tb);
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

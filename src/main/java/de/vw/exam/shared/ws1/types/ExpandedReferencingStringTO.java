package de.vw.exam.shared.ws1.types;

import java.util.List;

/**
 * A text that may refer to model elements (typed IDs): a list of plain text and reference fragments.
 */
public interface ExpandedReferencingStringTO {

	/** @return the fragments, in order; mutable */
	List<TextFragmentTO> getFragments();

	/** @return the text as shown: the fragments' texts joined */
	default String getDisplayText() {
		final StringBuilder sb = new StringBuilder();
		for (final TextFragmentTO f : getFragments()) {
			sb.append(f.getDisplayText() == null ? "" : f.getDisplayText());
		}
		return sb.toString();
	}

	/**
	 * Makes the text a plain one.
	 *
	 * @param text
	 *            the text, null for none
	 */
	default void setDisplayText(final String text) {
		getFragments().clear();
		if (text != null) {
			final TextPlainTO plain = TypesMeta.FACTORY.createTextPlainTO();
			plain.setDisplayText(text);
			getFragments().add(plain);
		}
	}
}

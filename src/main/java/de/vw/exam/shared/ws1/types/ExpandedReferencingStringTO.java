package de.vw.exam.shared.ws1.types;

import java.util.List;

/**
 * A text that may refer to model elements: plain pieces and references, shown as the pieces' texts.
 */
public interface ExpandedReferencingStringTO {

	/** @return the pieces, in order; the list can be changed */
	List<TextFragmentTO> getFragments();

	/** @return the text as it is shown: the pieces' texts, null if it has no pieces */
	default String getDisplayText() {
		if (getFragments().isEmpty()) {
			return null;
		}
		final StringBuilder text = new StringBuilder();
		getFragments().forEach(f -> text.append(f.getDisplayText()));
		return text.toString();
	}

	/** Makes the text one plain piece; null makes it empty. */
	default void setDisplayText(final String text) {
		getFragments().clear();
		if (text != null) {
			final TextPlainTO plain = TypesMeta.FACTORY.createTextPlainTO();
			plain.setDisplayText(text);
			getFragments().add(plain);
		}
	}
}

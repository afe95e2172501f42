package de.vw.exam.shared.ws1.types;

/**
 * A text that may refer to model elements, as it is shown.
 */
public interface ExpandedReferencingStringTO {

	String getDisplayText();

	void setDisplayText(String text);
}

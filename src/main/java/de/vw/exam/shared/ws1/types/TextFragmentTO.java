package de.vw.exam.shared.ws1.types;

/**
 * A part of an {@link ExpandedReferencingStringTO}: plain text or a reference to an element.
 */
public interface TextFragmentTO {

	/** @return the text the fragment shows */
	String getDisplayText();

	void setDisplayText(String text);
}

package de.vw.exam.shared.ws1.types;

/**
 * A piece of a text that may refer to model elements.
 */
public interface TextFragmentTO {

	/** @return the text the piece shows */
	String getDisplayText();

	void setDisplayText(String text);
}

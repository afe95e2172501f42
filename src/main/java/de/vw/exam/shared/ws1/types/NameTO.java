package de.vw.exam.shared.ws1.types;

/**
 * The name of an element.
 */
public interface NameTO {

	String getDisplayText();

	void setDisplayText(String text);
}

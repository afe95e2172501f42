package de.vw.exam.shared.ws1.types;

/**
 * The full name of an element: the names of its packages and its own, joined by dots.
 */
public interface FullnameTO {

	String getDisplayText();

	void setDisplayText(String text);
}

package de.vw.exam.shared.ws1.types;

import org.eclipse.emf.common.util.EList;

/**
 * The full name of an element: the names of its packages and its own, joined by dots.
 */
public interface FullnameTO {

	String getDisplayText();

	void setDisplayText(String text);

	/** @return the names the full name is made of, outermost first */
	EList<NameTO> getParts();
}

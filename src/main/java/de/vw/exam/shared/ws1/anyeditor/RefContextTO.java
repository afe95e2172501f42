package de.vw.exam.shared.ws1.anyeditor;

/**
 * The context a server answer refers to; its resident is the object the answer is about.
 */
public interface RefContextTO {

	Object getContextResident();

	void setContextResident(Object resident);
}

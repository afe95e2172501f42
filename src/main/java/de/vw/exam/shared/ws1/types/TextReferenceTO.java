package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/**
 * A piece of text that refers to a model element; it shows the element's name, in quotes for the kinds that Python
 * refers to by a string.
 */
public interface TextReferenceTO extends TextFragmentTO {

	/** @return the ID of the element referred to */
	String getId();

	void setId(String id);

	/** @return the kind of the element referred to */
	ElementKind getType();

	void setType(ElementKind type);

	/** @return the name of the element referred to */
	NameTO getName();

	void setName(NameTO name);
}

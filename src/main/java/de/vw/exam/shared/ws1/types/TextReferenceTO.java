package de.vw.exam.shared.ws1.types;

/**
 * A reference to an element in an {@link ExpandedReferencingStringTO}; it shows the element's name.
 */
public interface TextReferenceTO extends TextFragmentTO {

	/** @return the ID of the referenced element */
	String getId();

	void setId(String id);
}

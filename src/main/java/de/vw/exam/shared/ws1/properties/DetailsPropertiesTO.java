package de.vw.exam.shared.ws1.properties;

/**
 * The editable details of one model element, as the properties service loads and saves them.
 */
public interface DetailsPropertiesTO {

	/** @return the ID of the element the details belong to */
	String getId();

	void setId(String id);
}

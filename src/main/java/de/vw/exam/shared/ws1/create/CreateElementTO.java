package de.vw.exam.shared.ws1.create;

import java.util.List;

/**
 * The data of an element to be created: its container, name, descriptions and stereotypes. The interface that a
 * create transfer object has selects the kind of the new element.
 */
public interface CreateElementTO {

	String getContainerElementId();

	void setContainerElementId(String id);

	String getName();

	void setName(String name);

	void setDescription(String description);

	void setBeschreibung(String beschreibung);

	/** @return the IDs of the stereotypes the new element gets; mutable */
	List<String> getStereotypeIds();
}

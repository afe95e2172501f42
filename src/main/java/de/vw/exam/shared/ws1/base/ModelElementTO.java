/*
 * Declares what every model element transfer object carries: an ID, a UUID, a short name, a full
 * name and the element's kind.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.NameTO;

/**
 * An element of the model.
 */
public interface ModelElementTO {

	String getId();

	void setId(String id);

	String getUuid();

	void setUuid(String uuid);

	NameTO getName();

	void setName(NameTO name);

	FullnameTO getFullname();

	void setFullname(FullnameTO fullname);

	ElementKind getType();

	void setType(ElementKind type);
}

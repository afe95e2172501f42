package de.vw.exam.shared.ws1.create;

import de.vw.exam.shared.ws1.basetypes.PythonType;

/**
 * The data of an attribute to be created.
 */
public interface CreateAttributeTO extends CreateElementTO {

	PythonType getPyType();

	void setPyType(PythonType type);

	/** @return the ID of the default enum literal, for the type ENUM */
	String getDefaultLiteralId();

	void setDefaultLiteralId(String id);

	void setDefaultValue(String value);
}

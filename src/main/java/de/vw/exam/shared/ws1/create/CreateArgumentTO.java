package de.vw.exam.shared.ws1.create;

import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;

/**
 * The data of an operation argument to be created.
 */
public interface CreateArgumentTO extends CreateElementTO {

	/** @return the index in the operation's argument list at which it is inserted */
	int getPosition();

	void setPosition(int position);

	void setMechanism(Mechanism mechanism);

	PythonType getPyType();

	void setPyType(PythonType type);

	/** @return the ID of the default enum literal, for the type ENUM */
	String getDefaultLiteralId();

	void setDefaultLiteralId(String id);

	void setDefaultValue(String value);
}

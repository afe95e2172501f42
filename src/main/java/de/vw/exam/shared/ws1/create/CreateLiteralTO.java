package de.vw.exam.shared.ws1.create;

/**
 * The data of an enum literal to be created.
 */
public interface CreateLiteralTO extends CreateElementTO {

	/** @return the literal's numeric value */
	String getDefaultValue();

	void setDefaultValue(String value);
}

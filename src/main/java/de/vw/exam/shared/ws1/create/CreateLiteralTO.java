package de.vw.exam.shared.ws1.create;

/**
 * The data of an enum literal to be created.
 */
public interface CreateLiteralTO extends CreateElementTO {

	void setDefaultValue(String value);
}

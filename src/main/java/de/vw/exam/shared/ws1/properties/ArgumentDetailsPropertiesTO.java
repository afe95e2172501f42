/*
 * Adds a mechanism to the data type, enumeration type and default value details that an argument
 * inherits.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.basetypes.Mechanism;

/**
 * The details of an argument.
 */
public interface ArgumentDetailsPropertiesTO extends TypeEnumAndDefaultValueDetailsPropertiesTO {

	Mechanism getMechanism();

	void setMechanism(Mechanism mechanism);
}

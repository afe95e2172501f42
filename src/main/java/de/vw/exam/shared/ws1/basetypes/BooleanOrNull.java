package de.vw.exam.shared.ws1.basetypes;

/**
 * A three-valued flag: true, false or not given.
 */
public enum BooleanOrNull {
	TRUE, FALSE, NULL
}

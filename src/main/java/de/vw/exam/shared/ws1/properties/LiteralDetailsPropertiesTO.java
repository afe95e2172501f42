package de.vw.exam.shared.ws1.properties;

/**
 * The details of an enumeration literal: its value.
 */
public interface LiteralDetailsPropertiesTO extends DefaultValueDetailsPropertiesTO {
}

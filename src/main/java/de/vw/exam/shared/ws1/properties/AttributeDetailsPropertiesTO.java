package de.vw.exam.shared.ws1.properties;

/**
 * The details of an attribute.
 */
public interface AttributeDetailsPropertiesTO extends TypeEnumAndDefaultValueDetailsPropertiesTO {
}

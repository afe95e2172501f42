package de.vw.exam.shared.ws1.base;

/**
 * An attribute of a class.
 */
public interface AttributeTO extends ModelElementTO {
}

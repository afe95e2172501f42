package de.vw.exam.shared.ws1.base;

/**
 * An enumeration.
 */
public interface EnumTO extends ModelElementTO {
}

package de.vw.exam.shared.ws1.base;

/**
 * An argument of an operation.
 */
public interface ArgumentTO extends ModelElementTO {
}

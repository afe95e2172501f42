package de.vw.exam.shared.ws1.base;

/**
 * An operation.
 */
public interface OperationTO extends ModelElementTO {
}

package de.vw.exam.shared.ws1.base;

/**
 * An operation that has an implementation.
 */
public interface OperationImplementationTO extends OperationTO {
}

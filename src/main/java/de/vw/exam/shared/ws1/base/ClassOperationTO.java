package de.vw.exam.shared.ws1.base;

/**
 * An operation of an implementation class.
 */
public interface ClassOperationTO extends OperationImplementationTO {
}

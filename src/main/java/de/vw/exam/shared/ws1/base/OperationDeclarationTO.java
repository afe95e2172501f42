package de.vw.exam.shared.ws1.base;

/**
 * An operation declared by an interface.
 */
public interface OperationDeclarationTO extends OperationTO {
}

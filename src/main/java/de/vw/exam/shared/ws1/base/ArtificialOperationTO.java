package de.vw.exam.shared.ws1.base;

/**
 * An operation the model generates for mapping, event and parameter classes.
 */
public interface ArtificialOperationTO extends OperationTO {
}

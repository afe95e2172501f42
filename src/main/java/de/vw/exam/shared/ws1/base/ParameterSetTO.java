package de.vw.exam.shared.ws1.base;

/**
 * A parameter set: values of a parameter class for a test flow.
 */
public interface ParameterSetTO extends ModelElementTO {
}

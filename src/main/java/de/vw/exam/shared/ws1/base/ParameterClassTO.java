package de.vw.exam.shared.ws1.base;

/**
 * A parameter class.
 */
public interface ParameterClassTO extends ModelElementTO {
}

package de.vw.exam.shared.ws1.base;

/**
 * A parameter group.
 */
public interface ParameterGroupTO extends ModelElementTO {
}

package de.vw.exam.shared.ws1.base;

/**
 * A test flow that a main flow can compose.
 */
public interface ComposableTestFlowTO extends ModelElementTO {
}

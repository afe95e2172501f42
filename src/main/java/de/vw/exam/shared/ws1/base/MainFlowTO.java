package de.vw.exam.shared.ws1.base;

/**
 * A test case or admin case.
 */
public interface MainFlowTO extends MainFlowBaseTO {
}

package de.vw.exam.shared.ws1.base;

/**
 * A test flow that is run on its own and implemented by a diagram: a test case or admin case, new or legacy.
 */
public interface MainFlowBaseTO extends TestFlowTO {
}

package de.vw.exam.shared.ws1.base;

/**
 * A test activity.
 */
public interface TestActivityTO extends TestFlowTO {
}

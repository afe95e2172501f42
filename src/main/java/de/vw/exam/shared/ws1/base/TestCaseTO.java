package de.vw.exam.shared.ws1.base;

/**
 * A test case.
 */
public interface TestCaseTO extends MainFlowTO {
}

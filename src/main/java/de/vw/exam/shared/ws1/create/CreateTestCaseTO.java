package de.vw.exam.shared.ws1.create;

/**
 * The data of a test case to be created.
 */
public interface CreateTestCaseTO extends CreateTestCaseBaseTO {
}

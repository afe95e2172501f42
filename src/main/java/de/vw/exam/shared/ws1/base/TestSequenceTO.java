package de.vw.exam.shared.ws1.base;

/**
 * A test sequence.
 */
public interface TestSequenceTO extends TestFlowTO {
}

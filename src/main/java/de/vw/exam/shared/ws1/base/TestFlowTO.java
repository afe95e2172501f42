package de.vw.exam.shared.ws1.base;

/**
 * An element whose implementation is a flow: a test case, admin case, test activity or test sequence.
 */
public interface TestFlowTO extends ModelElementTO {
}

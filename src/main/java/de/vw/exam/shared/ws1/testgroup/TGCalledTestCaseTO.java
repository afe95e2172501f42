package de.vw.exam.shared.ws1.testgroup;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A test case called by a test group.
 */
public interface TGCalledTestCaseTO extends ModelElementTO {
}

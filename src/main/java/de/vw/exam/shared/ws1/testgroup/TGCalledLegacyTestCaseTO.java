package de.vw.exam.shared.ws1.testgroup;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A legacy test case called by a test group.
 */
public interface TGCalledLegacyTestCaseTO extends ModelElementTO {
}

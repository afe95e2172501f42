package de.vw.exam.shared.ws1.testgroup;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A legacy admin case called by a test group.
 */
public interface TGCalledLegacyAdminCaseTO extends ModelElementTO {
}

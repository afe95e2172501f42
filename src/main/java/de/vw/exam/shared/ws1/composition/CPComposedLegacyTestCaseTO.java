package de.vw.exam.shared.ws1.composition;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A legacy test case as a part of a composition.
 */
public interface CPComposedLegacyTestCaseTO extends ModelElementTO {
}

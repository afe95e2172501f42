/*
 * Property filter typed to LegacyTestCaseTO with ElementKind.LEGACY_TEST_CASE, whose
 * additionalSelect also accepts CPComposedLegacyTestCaseTO and TGCalledLegacyTestCaseTO objects
 * under the same kind.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.composition.CPComposedLegacyTestCaseTO;
import de.vw.exam.shared.ws1.testgroup.TGCalledLegacyTestCaseTO;

public class LegacyTestCaseTOFilter extends BasePropertyFilterTyped<LegacyTestCaseTO> {

	public LegacyTestCaseTOFilter() {
		super(LegacyTestCaseTO.class, ElementKind.LEGACY_TEST_CASE);
	}

	/**
	 * @see de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped#additionalSelect(java.lang.Object)
	 */
	@Override
	protected boolean additionalSelect(Object toTest) {
		// Here the composed class is tried first and the called class only if that returns false,
		// the reverse of the admin case filters; the first true result is returned.
		boolean retVal = select(toTest, CPComposedLegacyTestCaseTO.class, ElementKind.LEGACY_TEST_CASE);
		if (!retVal)
			retVal = select(toTest, TGCalledLegacyTestCaseTO.class, ElementKind.LEGACY_TEST_CASE);
		return retVal;
	}

}

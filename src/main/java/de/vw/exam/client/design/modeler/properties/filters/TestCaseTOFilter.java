/*
 * Property filter typed to TestCaseTO with ElementKind.TEST_CASE, whose additionalSelect
 * additionally accepts TGCalledTestCaseTO objects under that same kind.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.TestCaseTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.testgroup.TGCalledTestCaseTO;

public class TestCaseTOFilter extends BasePropertyFilterTyped<TestCaseTO> {

	public TestCaseTOFilter() {
		super(TestCaseTO.class, ElementKind.TEST_CASE);
	}

	/**
	 * @see de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped#additionalSelect(java.lang.Object)
	 */
	@Override
	protected boolean additionalSelect(Object toTest) {
		// Only the called variant is checked; there is no composed counterpart here, unlike the
		// legacy test case filter.
		return select(toTest, TGCalledTestCaseTO.class, ElementKind.TEST_CASE);
	}

}

/*
 * Property filter typed to TestActivityTO with ElementKind.TEST_ACTIVITY, whose additionalSelect
 * additionally accepts CPComposedTestActivityTO objects under that same kind.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.TestActivityTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.composition.CPComposedTestActivityTO;

public class TestActivityTOFilter extends BasePropertyFilterTyped<TestActivityTO> {

	public TestActivityTOFilter() {
		super(TestActivityTO.class, ElementKind.TEST_ACTIVITY);
	}

	/**
	 * @see de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped#additionalSelect(java.lang.Object)
	 */
	@Override
	protected boolean additionalSelect(Object toTest) {
		// A single select call, so its result is returned directly with no fallback chain.
		return select(toTest, CPComposedTestActivityTO.class, ElementKind.TEST_ACTIVITY);
	}

}

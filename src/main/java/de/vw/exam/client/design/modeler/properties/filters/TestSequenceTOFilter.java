/*
 * Property filter typed to TestSequenceTO with ElementKind.TEST_SEQUENCE, whose additionalSelect
 * additionally accepts CPComposedTestSequenceTO objects under that same kind.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.TestSequenceTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.composition.CPComposedTestSequenceTO;

public class TestSequenceTOFilter extends BasePropertyFilterTyped<TestSequenceTO> {

	public TestSequenceTOFilter() {
		super(TestSequenceTO.class, ElementKind.TEST_SEQUENCE);
	}

	/**
	 * @see de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped#additionalSelect(java.lang.Object)
	 */
	@Override
	protected boolean additionalSelect(Object toTest) {
		// A single select call for the composed variant decides the result; there is no called
		// variant checked here.
		return select(toTest, CPComposedTestSequenceTO.class, ElementKind.TEST_SEQUENCE);
	}

}

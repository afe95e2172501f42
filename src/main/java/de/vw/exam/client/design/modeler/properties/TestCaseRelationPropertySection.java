/*
 * Configures a relation property section for test cases. It overrides the descriptor list, the
 * form title and the test case image of the abstract relation section.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.descriptors.RelationDescriptor;
import de.vw.exam.client.common.properties.descriptors.RelationDescriptorFactory;
import de.vw.exam.client.common.properties.pages.AbstractRelationPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;

import java.util.ArrayList;
import java.util.List;

public class TestCaseRelationPropertySection
		extends AbstractRelationPropertySection {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<RelationDescriptor> createRelationDescriptors() {
		// Built fresh on each call with two descriptors: the test case include relation, then the
		// reverse include relation. Unlike the legacy test case section, no parameter set
		// descriptor is added.
		List<RelationDescriptor> ret = new ArrayList<RelationDescriptor>();
		ret.add(RelationDescriptorFactory.makeTestCaseIncludeInclude());
		ret.add(RelationDescriptorFactory.makeIncludeTestCase());
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getFormTitle() {
		return "TestCase Relations";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.TEST_CASE;
	}

}

/*
 * Configures a relation property section for legacy test cases. It overrides the descriptor list,
 * the form title and the form image of the abstract relation section, and shares the legacy test
 * case image with the legacy details section.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.descriptors.RelationDescriptor;
import de.vw.exam.client.common.properties.descriptors.RelationDescriptorFactory;
import de.vw.exam.client.common.properties.pages.AbstractRelationPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;

import java.util.ArrayList;
import java.util.List;

public class LegacyTestCaseRelationPropertySection extends
		AbstractRelationPropertySection {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<RelationDescriptor> createRelationDescriptors() {
		// A fresh list is built on each call. It holds three factory-made descriptors in fixed
		// order: the include relation, the reverse include relation and the parameter set
		// relation.
		List<RelationDescriptor> ret = new ArrayList<RelationDescriptor>();
		ret.add(RelationDescriptorFactory.makeLegacyTestCaseIncludeInclude());
		ret.add(RelationDescriptorFactory.makeIncludeLegacyTestCase());
		ret.add(RelationDescriptorFactory.makeParameterSetParameterizingTestCase());
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getFormTitle() {
		return "LegacyTestCase Relations";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.LEGACY_TEST_CASE;
	}

}

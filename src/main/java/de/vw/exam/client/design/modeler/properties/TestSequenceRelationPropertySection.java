/*
 * Configures a relation property section for test sequences. It overrides the descriptor list, the
 * form title and the test sequence image of the abstract relation section, the same image used by
 * the test sequence details section.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.descriptors.RelationDescriptor;
import de.vw.exam.client.common.properties.descriptors.RelationDescriptorFactory;
import de.vw.exam.client.common.properties.pages.AbstractRelationPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The Relations section for a TestSequence
 * 
 */
public class TestSequenceRelationPropertySection 
		extends AbstractRelationPropertySection {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<RelationDescriptor> createRelationDescriptors() {
		// Built fresh on each call with three descriptors in fixed order: the test sequence
		// include relation, the reverse include relation, and the parameter set that parameterizes
		// the test sequence. Each caller gets its own mutable list.
		List<RelationDescriptor> ret = new ArrayList<RelationDescriptor>();
		ret.add(RelationDescriptorFactory.makeTestSequenceInclude());
		ret.add(RelationDescriptorFactory.makeIncludeTestSequence());
		ret.add(RelationDescriptorFactory.makeParameterSetParameterizingTestSequence());
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getFormTitle() {
		return "TestSequence Relations";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.TEST_SEQUENCE;
	}

}

/*
 * Configures a relation property section for test activities. It overrides the descriptor list,
 * the form title and the test activity image of the abstract relation section, and the explicit
 * no-argument constructor just delegates to super.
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
 * The TestActivity Relations Section
 * 
 */
public class TestActivityRelationPropertySection extends AbstractRelationPropertySection {

    /**
     * Does nothing.
     */
    public TestActivityRelationPropertySection() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<RelationDescriptor> createRelationDescriptors() {
        // Built fresh on each call with three descriptors in fixed order: the test activity
        // include relation, the reverse include relation, and the parameter set that parameterizes
        // the test activity. Callers receive their own mutable list.
        List<RelationDescriptor> ret = new ArrayList<RelationDescriptor>();
        ret.add(RelationDescriptorFactory.makeTestActivityIncludeInclude());
        ret.add(RelationDescriptorFactory.makeIncludeTestActivity());
        ret.add(RelationDescriptorFactory.makeParameterSetParameterizingTestActivity());
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getFormTitle() {
        return "TestActivity Relations";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
        return ImageConstants.TEST_ACTIVITY;
    }

}

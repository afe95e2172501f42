/*
 * Narrows the domain relation section to libraries. The descriptor list is replaced with a
 * library-specific pair, and the form title and domain library image are fixed. Any other
 * behaviour comes from DomainRelationPropertySection unchanged.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.descriptors.RelationDescriptor;
import de.vw.exam.client.common.properties.descriptors.RelationDescriptorFactory;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The Library Relations property section
 * 
 */
public class LibraryRelationPropertySection extends DomainRelationPropertySection {

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<RelationDescriptor> createRelationDescriptors() {
        // A new list on every call, holding exactly two descriptors: the outgoing library
        // relations first, then the incoming ones. The descriptor list from the parent class is
        // not included.
        List<RelationDescriptor> ret = new ArrayList<RelationDescriptor>();
        
        ret.add(RelationDescriptorFactory.createLibraryOutgoing());
        ret.add(RelationDescriptorFactory.createLibraryIncoming());
        
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getFormTitle() {
        return "Library Relations";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ExamImageDescriptor getFormImageDescriptor() {
        return ImageConstants.DOMAIN_LIBRARY;
    }

}

/*
 * Relation tab for interfaces: it lists parent and child interfaces and the implementations of the
 * interface, under the interface image.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.properties.descriptors.RelationDescriptor;
import de.vw.exam.client.common.properties.descriptors.RelationDescriptorFactory;
import de.vw.exam.client.common.properties.pages.AbstractRelationPropertySection;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;

import java.util.ArrayList;
import java.util.List;

public class InterfaceRelationPropertySection extends AbstractRelationPropertySection {

	@Override
	protected List<RelationDescriptor> createRelationDescriptors() {
		// A new list is built on each call, holding the three descriptors in the order they are
		// added.
		List<RelationDescriptor> ret = new ArrayList<RelationDescriptor>();

		ret.add(RelationDescriptorFactory.makeParentInterface());
		ret.add(RelationDescriptorFactory.makeChildInterface());
		ret.add(RelationDescriptorFactory.makeInterfaceImplemented());
		return ret;
	}
	
	@Override
	protected String getFormTitle() {
		return "Interface Relations";
	}

	@Override
	protected ExamImageDescriptor getFormImageDescriptor() {
		return ImageConstants.INTERFACE;
	}
}

package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.emf.common.util.EList;

/**
 * The members of an element (attributes or literals, or operations), in their order.
 */
public interface MemberListPropertiesTO extends DetailsPropertiesTO {

	EList<ModelElementTO> getMembers();
}

package de.vw.exam.shared.ws1.properties;

import org.eclipse.emf.common.util.EList;

/**
 * The relations of an element to other elements.
 */
public interface RelationPropertiesCTO extends DetailsPropertiesTO {

	EList<RelationTO> getRelations();
}

package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.emf.common.util.EList;

/**
 * The relations of an element to other elements.
 */
public interface RelationPropertiesCTO extends DetailsPropertiesTO {

	EList<RelationTO> getRelations();

	/** @return the kind of the element */
	ElementKind getType();

	void setType(ElementKind type);

	/** @return the name of the element */
	NameTO getName();

	void setName(NameTO name);
}

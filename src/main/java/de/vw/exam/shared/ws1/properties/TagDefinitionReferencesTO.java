package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.List;

/**
 * A tag definition whose value is a list of references to elements.
 */
public interface TagDefinitionReferencesTO extends TagDefTO {

	/** @return the kinds of elements the value may refer to; mutable */
	List<ElementKind> getAllowedReferences();
}

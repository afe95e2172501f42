package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * The details of an element with a default value.
 */
public interface DefaultValueDetailsPropertiesTO extends DetailsPropertiesTO {

	ExpandedReferencingStringTO getDefaultValue();

	void setDefaultValue(ExpandedReferencingStringTO value);
}

package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * The details of a typed element (argument, attribute): its data type, the enumeration it takes its values from (if
 * any) and its default value.
 */
public interface TypeEnumAndDefaultValueDetailsPropertiesTO extends DefaultValueDetailsPropertiesTO {

	ExpandedReferencingStringTO getDataType();

	void setDataType(ExpandedReferencingStringTO type);

	ExpandedReferencingStringTO getEnumType();

	void setEnumType(ExpandedReferencingStringTO type);
}

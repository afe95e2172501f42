package de.vw.exam.shared.ws1.multiedit;

import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * A value to write to a tag definition of all selected elements.
 */
public interface ETTagDefValueTO {

	/** @return the tag definition's ID */
	String getTagDefinition();

	void setTagDefinition(String tagDefId);

	/** @return the value, null to clear it */
	ExpandedReferencingStringTO getValue();

	void setValue(ExpandedReferencingStringTO value);
}

package de.vw.exam.shared.ws1.multiedit;

import de.vw.exam.shared.ws1.properties.TagDefTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.util.List;

/**
 * The values of one tag definition over the selected elements.
 */
public interface ETTagDefValuesTO {

	TagDefTO getTagDefinition();

	void setTagDefinition(TagDefTO tagDef);

	/** @return the value all elements have, null if they differ or have none */
	ExpandedReferencingStringTO getValue();

	void setValue(ExpandedReferencingStringTO value);

	/** @return whether the user changed the value */
	boolean isModified();

	void setModified(boolean modified);

	/** @return the distinct values in use, shortened */
	List<String> getValues();

	/** @return how many more distinct values are in use than {@link #getValues()} holds */
	int getMoreValues();

	void setMoreValues(int more);
}

package de.vw.exam.shared.ws1.types;

import java.util.List;

/**
 * A text made of plain pieces and references to model elements.
 */
public interface ExpandedReferencingStringTO {

	/** @return the pieces, in order; the list can be changed */
	List<TextFragmentTO> getFragments();
}

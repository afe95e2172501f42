package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * The details of a main flow (test case or admin case).
 */
public interface MainFlowDetailsPropertiesTO extends TestFlowDetailsPropertiesTO {

	ExpandedReferencingStringTO getDuration();

	void setDuration(ExpandedReferencingStringTO duration);
}

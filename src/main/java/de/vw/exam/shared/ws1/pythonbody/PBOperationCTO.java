package de.vw.exam.shared.ws1.pythonbody;

import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.base.ClassOperationTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * An operation implemented in Python, with its body.
 */
public interface PBOperationCTO extends LockedObjectTO, ClassOperationTO {

	/** @return the body: plain text fragments and references to model elements */
	ExpandedReferencingStringTO getBody();

	void setBody(ExpandedReferencingStringTO body);
}

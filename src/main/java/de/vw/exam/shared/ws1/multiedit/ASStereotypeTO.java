package de.vw.exam.shared.ws1.multiedit;

import de.vw.exam.shared.ws1.base.StereotypeTO;

/**
 * A stereotype in the "Assign Stereotypes" dialog.
 */
public interface ASStereotypeTO extends StereotypeTO {

	/** @return whether only some of the selected elements have it */
	boolean isPartiallyAssigned();

	void setPartiallyAssigned(boolean partially);

	/** @return whether the user moved it */
	boolean isAssignmentModified();

	void setAssignmentModified(boolean modified);
}

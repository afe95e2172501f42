package de.vw.exam.shared.ws1.multiedit;

import java.util.List;

/**
 * A selected element in the "Assign Stereotypes" dialog, with the stereotypes it has.
 */
public interface ASElementTO {

	String getId();

	void setId(String id);

	/** @return the element's version, which a save checks */
	int getLockVersion();

	void setLockVersion(int version);

	/** @return the stereotypes assigned to the element; mutable */
	List<ASStereotypeTO> getAssignedStereotypes();
}

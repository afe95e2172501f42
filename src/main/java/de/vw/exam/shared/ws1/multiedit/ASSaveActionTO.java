package de.vw.exam.shared.ws1.multiedit;

import java.util.List;

/**
 * The stereotypes to assign to and remove from one element.
 */
public interface ASSaveActionTO {

	String getId();

	void setId(String elementId);

	/** @return the element's version the changes were made on */
	int getLockVersion();

	void setLockVersion(int version);

	/** @return the IDs of the stereotypes to assign; mutable */
	List<String> getAssign();

	/** @return the IDs of the stereotypes to remove; mutable */
	List<String> getRemove();
}

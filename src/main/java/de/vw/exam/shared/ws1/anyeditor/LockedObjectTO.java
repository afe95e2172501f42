package de.vw.exam.shared.ws1.anyeditor;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * An element with its soft-lock state: whether this client may change it, and the version its changes must be based
 * on.
 */
public interface LockedObjectTO extends ModelElementTO {

	/** @return whether this client may change the element: nobody else holds its lock */
	boolean isWritable();

	void setWritable(boolean writable);

	/** @return the element's version, which a save must name; each save raises it */
	long getLockVersion();

	void setLockVersion(long lockVersion);

	/** @return the user who holds the element's lock, null if nobody does */
	String getLockedBy();

	void setLockedBy(String user);
}

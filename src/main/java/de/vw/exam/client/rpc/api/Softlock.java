package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;

/**
 * The server's softlock service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface Softlock {

	/**
	 * @param element
	 *            an element
	 * @return its lock state
	 */
	LockedObjectTO isLocked(ModelElementTO element) throws RemoteException, ExamException;

	/**
	 * Takes or renews this client's lock on an element, unless another user holds it.
	 *
	 * @param element
	 *            an element
	 * @return its lock state; not writable if another user holds the lock
	 */
	LockedObjectTO lock(ModelElementTO element) throws RemoteException, ExamException;

	/**
	 * Gives up this client's lock on an element; does nothing if this client does not hold it.
	 *
	 * @param element
	 *            an element
	 */
	void unlock(ModelElementTO element) throws RemoteException, ExamException;
}

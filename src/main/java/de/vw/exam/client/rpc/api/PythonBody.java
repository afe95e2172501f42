package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.pythonbody.PBOperationCTO;

import java.rmi.RemoteException;

/**
 * The server's pythonBody service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface PythonBody {

	/**
	 * @param operationId
	 *            the ID of an operation implemented in Python
	 * @return the operation with its body and lock state
	 */
	PBOperationCTO load(String operationId) throws RemoteException, ExamException;

	/**
	 * Saves an operation's body. Refused when another user holds the operation's lock or when the operation changed
	 * since the lock version the operation names.
	 *
	 * @param operation
	 *            the operation with its new body
	 * @return the operation's new lock state
	 */
	LockedObjectTO save(PBOperationCTO operation) throws RemoteException, ExamException;
}

package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.progress.OperationStatusTO;

import java.rmi.RemoteException;

/**
 * The server's service for long operations: a call that starts one returns its ID, by which the client follows its
 * progress, answers its questions and cancels it.
 */
public interface Progress {

	/**
	 * @param operationId
	 *            the operation's ID
	 * @return how far the operation is, and its question, result or error
	 */
	OperationStatusTO getStatus(int operationId) throws RemoteException, ExamException;

	/**
	 * Answers the operation's open question.
	 *
	 * @param resume
	 *            true to go on, false to stop
	 */
	void answer(int operationId, boolean resume) throws RemoteException, ExamException;

	/** Asks the operation to stop. */
	void cancel(int operationId) throws RemoteException, ExamException;
}

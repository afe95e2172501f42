package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.properties.OperationArgumentsPropertiesTO;

import java.rmi.RemoteException;

/**
 * The server's properties service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface Properties {

	/**
	 * @param operation
	 *            an operation
	 * @return its arguments, in their order
	 */
	OperationArgumentsPropertiesTO loadOperationArguments(ModelElementTO operation)
			throws RemoteException, ExamException;
}

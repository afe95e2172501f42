package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.composition.CPPackageTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's composition service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface Composition {

	/**
	 * @param testCaseId
	 *            a test case
	 * @return a context whose resident is the test case's
	 *         {@link de.vw.exam.shared.ws1.composition.CPTestCaseCompositionCTO}
	 */
	RefContextTO load(String testCaseId) throws RemoteException, ExamException;

	/**
	 * @param testFlowId
	 *            a test flow
	 * @return the parameter sets that can be assigned to calls of the flow, grouped by the packages that hold them
	 */
	List<CPPackageTO> getPossibleParameterSets(String testFlowId) throws RemoteException, ExamException;
}

package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.multiedit.APAssignParameterSetsModelCTO;
import de.vw.exam.shared.ws1.multiedit.APParameterSetAssignmentTO;
import de.vw.exam.shared.ws1.multiedit.APRegularParameterSetTO;
import de.vw.exam.shared.ws1.multiedit.ASAssignStereotypesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ASSaveActionTO;
import de.vw.exam.shared.ws1.multiedit.ETEditTagValuesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValueTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's multiEdit service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface MultiEdit {

	/**
	 * @param legacyMainFlowIds
	 *            the IDs of legacy test and administrative cases
	 * @return their test flows with the parameter sets the cases use
	 */
	APAssignParameterSetsModelCTO buildAPModel(List<String> legacyMainFlowIds) throws RemoteException, ExamException;

	/**
	 * @param testFlowId
	 *            a test flow's ID
	 * @return the parameter sets the test flow can use
	 */
	List<APRegularParameterSetTO> getPossibleParameterSets(String testFlowId) throws RemoteException, ExamException;

	/**
	 * Starts assigning parameter sets to test flows in the given cases.
	 *
	 * @return the ID of the server operation
	 */
	int saveAPModel(List<String> compositions, List<APParameterSetAssignmentTO> assignments)
			throws RemoteException, ExamException;

	/**
	 * @param elementIds
	 *            the IDs of elements
	 * @return their stereotypes and those that can be assigned to all of them
	 */
	ASAssignStereotypesModelCTO buildASModel(List<String> elementIds) throws RemoteException, ExamException;

	/**
	 * Starts assigning and removing stereotypes.
	 *
	 * @return the ID of the server operation
	 */
	int saveASModel(List<ASSaveActionTO> actions) throws RemoteException, ExamException;

	/**
	 * @param elementIds
	 *            the IDs of elements
	 * @param maxTagValueWidth
	 *            the length to which the distinct values in use are shortened
	 * @param maxDistinctTagValues
	 *            how many distinct values in use are listed at most
	 * @return the stereotypes the elements have in common, with their tag values
	 */
	ETEditTagValuesModelCTO buildETModel(List<String> elementIds, int maxTagValueWidth, int maxDistinctTagValues)
			throws RemoteException, ExamException;

	/**
	 * Starts writing tag values to the given elements.
	 *
	 * @return the ID of the server operation
	 */
	int saveETModel(List<String> elementIds, List<ETTagDefValueTO> values) throws RemoteException, ExamException;
}

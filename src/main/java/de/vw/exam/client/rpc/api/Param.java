package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.MainFlowTO;
import de.vw.exam.shared.ws1.base.ParameterGroupTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's param service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface Param {

	/**
	 * Makes test cases or admin cases of legacy ones, which stay.
	 *
	 * @param legacyMainFlowIds
	 *            the legacy test or admin cases
	 * @param name
	 *            the name of the merged element; null when not merging
	 * @param parentPackageId
	 *            the package of the new elements
	 * @param merge
	 *            whether to make one element of all (their diagrams must be uniform) instead of one each
	 * @return the new elements
	 */
	List<MainFlowTO> convertLegacyMainFlowToMainFlow(List<String> legacyMainFlowIds, NameTO name,
			String parentPackageId, boolean merge) throws RemoteException, ExamException;

	/**
	 * Converts parameter classes into parameter groups, keeping their IDs; this cannot be undone.
	 *
	 * @return the parameter groups
	 */
	List<ParameterGroupTO> convertParameterClassToGroup(List<String> parameterClassIds)
			throws RemoteException, ExamException;
}

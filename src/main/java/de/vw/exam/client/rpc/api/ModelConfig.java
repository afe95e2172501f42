package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCInheritanceTreeCTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's modelcfg service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface ModelConfig {

	/**
	 * @param domainId
	 *            a model domain
	 * @return its branches, Main first
	 */
	List<BranchBrowserTO> getBranches(String domainId) throws RemoteException, ExamException;

	/**
	 * @param branchId
	 *            a branch
	 * @param fromBaselineId
	 *            the first baseline to list, null for the oldest
	 * @param toBaselineId
	 *            the last baseline to list, null for the newest
	 * @param newestFirst
	 *            whether to list the newest first
	 * @return the branch's baselines, then its moving ones (latest published, latest, latest read-only); a mutable list
	 */
	List<DomainBaselineBrowserTO> getBaselines(String branchId, String fromBaselineId, String toBaselineId,
			boolean newestFirst) throws RemoteException, ExamException;

	/**
	 * @param subtypes
	 *            TRUE for the configurations that inherit from the configuration, FALSE for those it inherits from
	 * @param configId
	 *            the model configuration's ID
	 * @return the configuration with its related configurations, each level sorted by name
	 */
	MCInheritanceTreeCTO getMCInheritanceTree(BooleanOrNull subtypes, String configId)
			throws RemoteException, ExamException;
}

package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.vcontrol.MCInheritanceTreeCTO;

import java.rmi.RemoteException;

/**
 * The server's modelcfg service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface ModelConfig {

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

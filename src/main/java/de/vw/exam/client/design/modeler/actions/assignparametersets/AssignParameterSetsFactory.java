/*
 * Creates the controller over the server's multi-edit service; obtaining that service may throw
 * RemoteException, which the caller handles.
 */
package de.vw.exam.client.design.modeler.actions.assignparametersets;

import de.vw.exam.client.rpc.api.ExamServer;

import java.rmi.RemoteException;

public class AssignParameterSetsFactory {

	public IAssignParameterSetsController createController(ExamServer server) throws RemoteException {
		IAssignParameterSetsController controller = new AssignParameterSetsController(
				server.multiEdit());
		
		return controller;
	}
}

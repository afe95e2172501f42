package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.rpc.api.ExamServer;

import java.rmi.RemoteException;

/**
 * Factory for creating the controller.
 */
public class EditTagValuesControllerFactory {
	
	/**
	 * Create the controller.
	 * 
	 * @param server the server to communicate with.
	 * @return the IEditTagValuesController interface to work with.
	 * @throws RemoteException
	 */
	public IEditTagValuesController createController(ExamServer server) throws RemoteException {
		IEditTagValuesController controller = new EditTagValuesController(server.multiEdit());
		return controller;
	}

}

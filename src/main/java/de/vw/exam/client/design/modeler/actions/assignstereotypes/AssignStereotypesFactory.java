/*
 * Builds the stereotype assignment controller around the server's multiedit service; a
 * RemoteException raised while obtaining that service reaches the caller unchanged.
 */
package de.vw.exam.client.design.modeler.actions.assignstereotypes;

import de.vw.exam.client.rpc.api.ExamServer;

import java.rmi.RemoteException;

public class AssignStereotypesFactory {

    /**
     * Creates and initialises an AssignStereotypesController.
     *
     * @param server The 'examserver'
     */
    public IAssignStereotypesController createController(ExamServer server)
            throws RemoteException {
        IAssignStereotypesController controller = new AssignStereotypesController(server.multiEdit());
        return controller;
    }

}

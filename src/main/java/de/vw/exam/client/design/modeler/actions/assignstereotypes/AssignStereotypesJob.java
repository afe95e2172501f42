package de.vw.exam.client.design.modeler.actions.assignstereotypes;

import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.rpc.api.MultiEdit;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.multiedit.ASSaveActionTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 *
 * AssignStereotypesJob executes an Assign Stereotypes Operation on the server asynchronously.
 * 
 */
public class AssignStereotypesJob extends ServerProgressJobWithoutResult {

	private static final String NAME = "Assign Stereotypes";

	private MultiEdit multiEdit;

	private List<ASSaveActionTO> toSave;

	/**
	 * Each new instance of AssignStereotypesJob executes a separated asynchronous job on the
	 * server and runs the operation associated with this operation object.
	 * 
	 * @param multiEdit
	 *            connection to the server
	 * @param toSave
	 *            a list with necessary informations for saving later
	 */
	public AssignStereotypesJob(MultiEdit multiEdit, List<ASSaveActionTO> toSave) {
		super(NAME);
		this.multiEdit = multiEdit;
		this.toSave = toSave;
	}

	
	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		// The list is the one handed to the constructor, not a copy, so it is sent to the server
		// in the state it has when the job runs; the int result is the job's return code.
		return multiEdit.saveASModel(toSave);
	}
}

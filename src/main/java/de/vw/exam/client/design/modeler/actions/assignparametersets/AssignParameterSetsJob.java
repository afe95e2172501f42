/*
 * Sends the prepared parameter set assignments to the server as a named background job, together
 * with the model's compositions. The integer returned by saveAPModel is handed back as the
 * operation's result.
 */
package de.vw.exam.client.design.modeler.actions.assignparametersets;

import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.rpc.api.MultiEdit;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.multiedit.APAssignParameterSetsModelCTO;
import de.vw.exam.shared.ws1.multiedit.APParameterSetAssignmentTO;

import java.rmi.RemoteException;
import java.util.List;

public class AssignParameterSetsJob extends ServerProgressJobWithoutResult {

	private static final String NAME = "Assign ParameterSets";
	
	private MultiEdit multiEdit;
	private APAssignParameterSetsModelCTO model;
	private List<APParameterSetAssignmentTO> toSave;
	
	public AssignParameterSetsJob(MultiEdit multiEdit, APAssignParameterSetsModelCTO model, 
			List<APParameterSetAssignmentTO> toSave) {
		super(NAME);
		this.multiEdit = multiEdit;
		this.model = model;
		this.toSave = toSave;
	}
	
	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		// Runs when the job executes, after saveModel has already returned to its caller.
		return multiEdit.saveAPModel(model.getCompositions(), toSave);
	}
}

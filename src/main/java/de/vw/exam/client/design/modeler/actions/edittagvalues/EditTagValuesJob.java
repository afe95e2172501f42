package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.rpc.api.MultiEdit;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.multiedit.ETEditTagValuesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValueTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The job for saving the TagValues. Uses the correct RMI interface.
 */
public class EditTagValuesJob extends ServerProgressJobWithoutResult {

	private final static String NAME = "Edit TagValues";
	
	private MultiEdit multiEdit;
	private ETEditTagValuesModelCTO model;
	private List<ETTagDefValueTO> toSave;
	
	/**
	 * Ctor
	 * 
	 * @param multiEdit multi-edit interface of the server
	 * @param model the model (to obtain related model element metadata)
	 * @param toSave data changes of the created and saved TagValues
	 */
	public EditTagValuesJob(MultiEdit multiEdit, ETEditTagValuesModelCTO model, List<ETTagDefValueTO> toSave) {
		// Background job that sends the collected tag value changes for all elements of the model
		// in one server call.
		super(NAME);
		
		this.multiEdit = multiEdit;
		this.model = model;
		// Keeps the list passed in. The list is not copied.
		this.toSave = toSave;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		// Every element of the model is sent together with the full change list. The int result of
		// saveETModel is passed through unchanged.
		return multiEdit.saveETModel(model.getElements(), toSave);
	}

	
}

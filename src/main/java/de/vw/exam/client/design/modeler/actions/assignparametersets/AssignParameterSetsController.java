/*
 * Implements the controller that the assign dialog and handler use to reach the server's
 * multi-edit service. It loads the assignment model for a set of flows and fetches the parameter
 * sets a single flow may use. It also turns modified flows into assignment records, which a
 * background job saves. Server failures are logged, not thrown, so callers get null or an empty
 * collection instead of an exception.
 */
package de.vw.exam.client.design.modeler.actions.assignparametersets;

import de.vw.exam.client.rpc.api.MultiEdit;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ComposableTestFlowTO;
import de.vw.exam.shared.ws1.base.LegacyMainFlowTO;
import de.vw.exam.shared.ws1.multiedit.APAssignParameterSetsModelCTO;
import de.vw.exam.shared.ws1.multiedit.APParameterSetAssignmentTO;
import de.vw.exam.shared.ws1.multiedit.APRegularParameterSetTO;
import de.vw.exam.shared.ws1.multiedit.APTestFlowTO;
import de.vw.exam.shared.ws1.multiedit.MultiEditMeta;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

public class AssignParameterSetsController implements IAssignParameterSetsController {

	private MultiEdit multiedit;
	
	public AssignParameterSetsController(MultiEdit multiedit) {
		this.multiedit = multiedit;
	}

	@Override
	public APAssignParameterSetsModelCTO buildModel(Collection<LegacyMainFlowTO> testCases,
			IProgressMonitor monitor) {
		// The total is unknown, so the monitor shows indeterminate progress. done() in the finally
		// block closes it on both success and failure.
		monitor.beginTask("Create 'Assign ParameterSets model'", IProgressMonitor.UNKNOWN);
		
		// Only the flow IDs go to the server. An empty collection is sent as an empty ID list.
		List<String> ids = new ArrayList<String>();
		for (LegacyMainFlowTO flow : testCases) {
			ids.add(flow.getId());
		}
		
		try {
			return multiedit.buildAPModel(ids);
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Error loading 'Assign ParameterSets model' from the server. ", e);
		} finally {
			monitor.done();
		}
		
		// Reached only after a logged server error.
		return null;
	}

	@Override
	public Collection<APRegularParameterSetTO> getParameterSetsFor(ComposableTestFlowTO testFlow) {
		try {
			return multiedit.getPossibleParameterSets(testFlow.getId());
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Error reading possible ParameterSets from server. ", e);
		}
		
		// The dialog treats an empty list as not yet loaded, so a failed lookup is tried again the
		// next time that flow is selected.
		return Collections.emptyList();
	}
	
	@Override
	public void saveModel(APAssignParameterSetsModelCTO model, IProgressMonitor monitor) {
		monitor.beginTask("Save ParameterSet assignments to the database", IProgressMonitor.UNKNOWN);
		
		monitor.subTask("Calculating modified TestFlows...");
		List<APTestFlowTO> modified = new ArrayList<APTestFlowTO>();
		// Only flows flagged as modified become assignments; for example, 5 flows with 2 changed
		// give 2 records.
		for (APTestFlowTO tf : model.getTestFlows()) {
			if (tf.isModified()) 
				modified.add(tf);
		}
		monitor.worked(1);
		
		if (modified.isEmpty()) {
			monitor.done();
			return;
		}
		
		monitor.subTask("Preparing assignments to save...");
		List<APParameterSetAssignmentTO> toSave = new ArrayList<APParameterSetAssignmentTO>();
		for (APTestFlowTO tf : modified) {
			APParameterSetAssignmentTO assignment = MultiEditMeta.FACTORY.createAPParameterSetAssignmentTO();
			assignment.setId(tf.getId());
			assignment.setParameterSet(tf.getNewParameterSet().getId());
			
			toSave.add(assignment);
		}
		
		monitor.done();
		
		if (toSave.isEmpty())
			return;
		
		// The save runs asynchronously, so this method returns before the server has stored
		// anything.
		Job job = new AssignParameterSetsJob(multiedit, model, toSave);
		job.schedule();
	}
}

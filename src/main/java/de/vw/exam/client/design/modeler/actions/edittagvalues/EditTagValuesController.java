/*
 * Loads the tag-value editing model from the server and sends user changes back. buildModel turns
 * the selected elements into a list of ids and asks the multi-edit interface for the model, using
 * the size limits from IEditTagValuesController. saveModel collects only the modified tag values
 * into new transfer objects. It then hands them to an EditTagValuesJob, so the actual write runs
 * asynchronously after this method has returned.
 */
package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.rpc.api.MultiEdit;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.multiedit.ETEditTagValuesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ETStereotypeTO;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValueTO;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValuesTO;
import de.vw.exam.shared.ws1.multiedit.MultiEditMeta;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Specific controller for the EditTagValues Dialog. Will use a remote interface for loading and saving data.
 */
public class EditTagValuesController implements IEditTagValuesController {
	/**
	 * Remote interface shared by both calls and passed on to each scheduled save job.
	 */
	private MultiEdit multiedit;

	/**
	 * Ctor.
	 * 
	 * @param multiedit client RMI interface for data retrieval/saving
	 */
	public EditTagValuesController(MultiEdit multiedit) {
		this.multiedit = multiedit;
	}

	@Override
	public ETEditTagValuesModelCTO buildModel(Collection<ModelElementTO> elements, IProgressMonitor monitor) {
		monitor.beginTask("Create 'Edit TagValues model'", IProgressMonitor.UNKNOWN);
		// Only element ids are sent to the server, in the iteration order of the given collection.
		List<String> ids = new ArrayList<String>();
		for (ModelElementTO element: elements) {
			ids.add(element.getId());
		}
		try {
			return multiedit.buildETModel(ids, MAX_TAG_VALUE_WIDTH, MAX_DISTINCT_TAG_VALUES);
		} catch (ExamException | RemoteException e) {
			Log.logger(this).error("Error loading 'Assign Stereotypes model' from the server. ", e);
			// On a server or remote failure the error is logged and the caller receives null
			// instead of an exception.
			return null;
		}
		finally {
			// Runs on success and on failure, so the progress monitor is always closed.
			monitor.done();
		}
	}

	@Override
	public void saveModel(ETEditTagValuesModelCTO model, IProgressMonitor monitor) {
		monitor.beginTask("Save TagValue changes to the database", IProgressMonitor.UNKNOWN);
		monitor.subTask("Calculating changes...");
		List<ETTagDefValueTO> toSave = new ArrayList<ETTagDefValueTO>();
		for (ETStereotypeTO st: model.getStereotypes()) {
			for (ETTagDefValuesTO tv: st.getTagValues()) {
				// Unmodified values are skipped. A stereotype whose values were never edited
				// therefore contributes nothing to the save.
				if (tv.isModified()) {
					ETTagDefValueTO value = MultiEditMeta.FACTORY.createETTagDefValueTO();
					// Only the tag definition's id and the new value are copied. The model itself
					// goes to the job separately, carrying the affected elements.
					value.setTagDefinition(tv.getTagDefinition().getId());
					value.setValue(tv.getValue());
					toSave.add(value);
				}
			}
		}
		// The monitor covers only the change calculation; the save reports its own progress
		// through the job.
		monitor.done();
		if (toSave.isEmpty()) {
			// With no modifications, no job is created and the server is not contacted.
			return;
		}
		Job job = new EditTagValuesJob(multiedit, model, toSave);
		job.schedule();
	}

}

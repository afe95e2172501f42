package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.multiedit.ETEditTagValuesModelCTO;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Specific interface for a EditTagValue Controller.
 * (Especially for specifying some properties.)
 * 
 */
public interface IEditTagValuesController {

	/**
	 * Maximum length of the value of a tag.
	 */
	public static final int MAX_TAG_VALUE_WIDTH = 100;
	

	/**
	 * Maximum number of choices in a predefined tag value dropdown list.
	 */
	public static final int MAX_DISTINCT_TAG_VALUES = 20;
	
	/**
	 * Builds up the 'Edit TagValues model' model.
	 * 
	 * @param elements data IDs from which to construct the TagValue data
	 * @param monitor monitor to show progress of the task to
	 * @return the 'Edit TagValues model' for being used in {@link EditTagValuesDialog}
	 */
	public abstract ETEditTagValuesModelCTO buildModel(Collection<ModelElementTO> elements, IProgressMonitor monitor);


	/**
	 * Saves the changes in the 'Edit TagValues model' to the database.
	 * 
	 * @param model the model containing the modifications made by the user.
	 * @param monitor monitor progress of the operation
	 */
	void saveModel(ETEditTagValuesModelCTO model, IProgressMonitor monitor);

}

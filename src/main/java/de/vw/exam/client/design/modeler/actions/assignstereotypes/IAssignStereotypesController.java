package de.vw.exam.client.design.modeler.actions.assignstereotypes;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.multiedit.ASAssignStereotypesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ASStereotypeTO;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * 
 * A controller for creating/retrieving the AssignStereotypesModel and
 * manipulating all the associated selected elements and stereotypes.
 * 
 */
public interface IAssignStereotypesController {

	/**
	 * Build and get the AS Data model.
	 * 
	 * @param modelElementTOs
	 *            Selected elements from the model in the tree view
	 * @param monitor
	 *            a monitor indicating the progress
	 * 
	 * @return The AS model.
	 */
	ASAssignStereotypesModelCTO buildModel(List<ModelElementTO> modelElementTOs, IProgressMonitor monitor);

	/**
	 * 
	 * @param stereotype
	 *            Stereotype to add
	 * @param model
	 *            Model to which stereotype is being added
	 */
	void add(ASStereotypeTO stereotype, ASAssignStereotypesModelCTO model);

	/**
	 * Add all available stereotypes to the selected elements.
	 * 
	 * @param model
	 *            AS model object
	 */
	void addAll(ASAssignStereotypesModelCTO model);

	/**
	 * 
	 * @param stereotype
	 *            Stereotype to remove
	 * @param model
	 *            Model from Stereotype is being removed
	 */
	void remove(ASStereotypeTO stereotype, ASAssignStereotypesModelCTO model);

	/**
	 * Remove all stereotypes from the selected elements.
	 * 
	 * @param model
	 *            AS model object
	 */
	void removeAll(ASAssignStereotypesModelCTO model);

	/**
	 * Save the AS Data model.
	 * 
	 * @param model
	 *            AS model to save.
	 * @param monitor
	 *            the monitor to indicate the saving progress
	 */
	void saveModel(ASAssignStereotypesModelCTO model, IProgressMonitor monitor);

}

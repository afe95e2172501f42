/*
 * Declares one no-argument creator for each transfer object type of the multi-edit dialogs,
 * grouped by prefix: AP, AS, then ET.
 */
package de.vw.exam.shared.ws1.multiedit;

/**
 * Creates the transfer objects of the multi-edit dialogs.
 */
public interface MultiEditFactory {

	APAssignParameterSetsModelCTO createAPAssignParameterSetsModelCTO();

	APEmptyParameterSetTO createAPEmptyParameterSetTO();

	APParameterSetAssignmentTO createAPParameterSetAssignmentTO();

	ASAssignStereotypesModelCTO createASAssignStereotypesModelCTO();

	ASElementTO createASElementTO();

	/**
	 * The returned action has no setters for its assign and remove lists, so callers fill them
	 * through those mutable getters.
	 */
	ASSaveActionTO createASSaveActionTO();

	ETEditTagValuesModelCTO createETEditTagValuesModelCTO();

	ETTagDefValuesTO createETTagDefValuesTO();

	ETTagDefValueTO createETTagDefValueTO();
}

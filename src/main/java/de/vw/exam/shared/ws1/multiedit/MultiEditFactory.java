package de.vw.exam.shared.ws1.multiedit;

/**
 * Creates the transfer objects of the multi-edit dialogs.
 */
public interface MultiEditFactory {

	APAssignParameterSetsModelCTO createAPAssignParameterSetsModelCTO();

	APTestFlowTO createAPTestFlowTO();

	APRegularParameterSetTO createAPRegularParameterSetTO();

	APEmptyParameterSetTO createAPEmptyParameterSetTO();

	APParameterSetAssignmentTO createAPParameterSetAssignmentTO();

	ASAssignStereotypesModelCTO createASAssignStereotypesModelCTO();

	ASElementTO createASElementTO();

	ASStereotypeTO createASStereotypeTO();

	ASSaveActionTO createASSaveActionTO();

	ETEditTagValuesModelCTO createETEditTagValuesModelCTO();

	ETStereotypeTO createETStereotypeTO();

	ETTagDefValuesTO createETTagDefValuesTO();

	ETTagDefValueTO createETTagDefValueTO();
}

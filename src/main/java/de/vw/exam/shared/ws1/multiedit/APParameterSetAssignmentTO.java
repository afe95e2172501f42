package de.vw.exam.shared.ws1.multiedit;

/**
 * A parameter set to be used for a test flow in all selected cases.
 */
public interface APParameterSetAssignmentTO {

	/** @return the test flow's ID */
	String getId();

	void setId(String testFlowId);

	/** @return the parameter set's ID */
	String getParameterSet();

	void setParameterSet(String parameterSetId);
}

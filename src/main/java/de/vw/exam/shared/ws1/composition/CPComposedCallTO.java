package de.vw.exam.shared.ws1.composition;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ParameterSetTO;

import java.util.List;

/**
 * A call of a test flow in a test case's call tree, with the parameter set assigned to it and the calls it makes.
 */
public interface CPComposedCallTO {

	/** @return the ID of the call within the test case's composition */
	String getCallID();

	void setCallID(String callID);

	/** @return the test flow called */
	ModelElementTO getReferredTestFlow();

	void setReferredTestFlow(ModelElementTO flow);

	/** @return the parameter set assigned to the call, null if none */
	ParameterSetTO getAssignedParameterSet();

	void setAssignedParameterSet(ParameterSetTO parameterSet);

	/** @return the calls the called flow makes */
	List<CPComposedCallTO> getCalled();
}

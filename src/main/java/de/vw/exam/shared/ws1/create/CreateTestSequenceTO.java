package de.vw.exam.shared.ws1.create;

import java.util.List;

/**
 * The data of a test sequence to be created.
 */
public interface CreateTestSequenceTO extends CreateTestFlowTO {

	/** @return the IDs of the parameter sets that parameterize it; mutable */
	List<String> getParameterizedByIds();
}

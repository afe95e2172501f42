package de.vw.exam.shared.ws1.create;

import java.util.List;

/**
 * The data of a test activity to be created.
 */
public interface CreateTestActivityTO extends CreateTestFlowTO {

	/** @return the IDs of the parameter sets that parameterize it; mutable */
	List<String> getParameterizedByIds();
}

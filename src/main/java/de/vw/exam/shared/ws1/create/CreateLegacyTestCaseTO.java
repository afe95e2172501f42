package de.vw.exam.shared.ws1.create;

import java.util.List;

/**
 * The data of a legacy test case to be created.
 */
public interface CreateLegacyTestCaseTO extends CreateTestCaseBaseTO {

	/** @return the IDs of the parameter sets that parameterize it; mutable */
	List<String> getParameterizedByIds();
}

package de.vw.exam.shared.ws1.create;

import java.util.List;

/**
 * The data of a legacy admin case to be created.
 */
public interface CreateLegacyAdminCaseTO extends CreateAdminCaseTO {

	/** @return the IDs of the parameter sets that parameterize it; mutable */
	List<String> getParameterizedByIds();
}

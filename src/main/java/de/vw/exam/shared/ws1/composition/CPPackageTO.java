package de.vw.exam.shared.ws1.composition;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ParameterSetTO;

import java.util.List;

/**
 * A package with the parameter sets in it that can be assigned to a call.
 */
public interface CPPackageTO extends ModelElementTO {

	List<ParameterSetTO> getParameterSets();
}

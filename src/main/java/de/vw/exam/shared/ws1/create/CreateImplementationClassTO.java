package de.vw.exam.shared.ws1.create;

import java.util.List;

/**
 * The data of an implementation class to be created.
 */
public interface CreateImplementationClassTO extends CreateElementTO {

	/** @return the IDs of the parent classes; mutable */
	List<String> getBaseClassIds();

	/** @return the IDs of the implemented interfaces; mutable */
	List<String> getImplementedInterfaceIds();
}

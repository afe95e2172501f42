package de.vw.exam.shared.ws1.create;

import java.util.List;

/**
 * The data of an interface to be created.
 */
public interface CreateInterfaceTO extends CreateElementTO {

	String getGroup();

	void setGroup(String group);

	/** @return the IDs of the parent interfaces; mutable */
	List<String> getBaseInterfaceIds();
}

package de.vw.exam.shared.ws1.properties;

import java.util.List;

/**
 * A tag definition whose value is one of a list of literals.
 */
public interface TagDefinitionEnumTO extends TagDefTO {

	/** @return the literals, in order; mutable */
	List<String> getEnumLiterals();
}

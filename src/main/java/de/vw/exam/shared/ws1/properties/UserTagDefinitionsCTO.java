package de.vw.exam.shared.ws1.properties;

import java.util.List;

/**
 * The tag definitions of a stereotype.
 */
public interface UserTagDefinitionsCTO {

	List<TagDefTO> getTagDefs();
}

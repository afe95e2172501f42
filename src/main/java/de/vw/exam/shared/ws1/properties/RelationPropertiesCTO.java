package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.List;

/**
 * An element with its relations to other elements.
 */
public interface RelationPropertiesCTO extends ModelElementTO {

	List<RelationTO> getRelations();
}

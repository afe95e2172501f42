package de.vw.exam.shared.ws1.properties;

import org.eclipse.emf.common.util.EList;

/**
 * The dependencies of a model domain on other domains, each with its range of baselines.
 */
public interface DomainRelationTO extends RelationTO {

	EList<DomainRelationItemTO> getReferencedDomains();
}

package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The elements that are related to an element by one kind of relation, in one direction.
 */
public interface RelationTO extends EObject {

	RelationKind getRelation();

	void setRelation(RelationKind relation);

	/** @return whether the referenced elements point to the element (else the element points to them) */
	boolean isIncoming();

	void setIncoming(boolean incoming);

	EList<BrowserElementTO> getReferenced();

	/** @return in a tree of relations, the relations of the first referenced element */
	List<RelationTO> getNextLevel();
}

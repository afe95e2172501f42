package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * A relation: the elements it refers to, and the relations of the next level, which belong to the first of them.
 */
public interface RelationTO {

	EList<BrowserElementTO> getReferenced();

	List<RelationTO> getNextLevel();
}

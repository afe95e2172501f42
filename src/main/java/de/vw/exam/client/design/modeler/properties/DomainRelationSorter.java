/*
 * Orders domain relation rows by the display name of the referenced domain, ignoring case, so
 * "alpha" comes before "Beta".
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.properties.DomainRelationItemTO;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sort the Domain-Relation items by the alphabetical order.
 * 
 */
public class DomainRelationSorter extends ViewerSorter {

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		if (e1 instanceof DomainRelationItemTO && e2 instanceof DomainRelationItemTO) {
			BrowserElementTO referenced1 = ((DomainRelationItemTO) e1).getReferenced();
			BrowserElementTO referenced2 = ((DomainRelationItemTO) e2).getReferenced();
			return referenced1.getName().getDisplayText().compareToIgnoreCase(referenced2.getName().getDisplayText());
		}

		// Any pair that is not two domain relation items compares as equal.
		return 0;
	}

}

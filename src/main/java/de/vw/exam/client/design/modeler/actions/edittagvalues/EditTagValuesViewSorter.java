package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.shared.ws1.multiedit.ETTagDefValuesTO;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * ViewerSorter for ordering the displayed tag values by the name of their tag definition.
 */
public class EditTagValuesViewSorter  extends ViewerSorter {
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		String s1 = ((ETTagDefValuesTO)e1).getTagDefinition().getName().getDisplayText();
		String s2 = ((ETTagDefValuesTO)e2).getTagDefinition().getName().getDisplayText();
		return s1.compareTo(s2);
	}
}

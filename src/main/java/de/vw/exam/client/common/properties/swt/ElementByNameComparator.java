/*
 * Sorts model elements by the display text of their names, ignoring case, so "abc" comes before
 * "Abd".
 */
package de.vw.exam.client.common.properties.swt;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.Comparator;

/**
 * Orders model elements by their names, ignoring case.
 */
public class ElementByNameComparator implements Comparator<ModelElementTO> {

	@Override
	public int compare(final ModelElementTO o1, final ModelElementTO o2) {
		return o1.getName().getDisplayText().compareToIgnoreCase(o2.getName().getDisplayText());
	}
}

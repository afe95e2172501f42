/*
 * Orders config-object children by name, ignoring case, within each of the two groups that sort
 * returns.
 */
package de.vw.exam.client.design.modeler.ui.views;

import de.vw.exam.shared.ws1.base.ConfigObjectTO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the node's implementations and inheritances of the ConfigObjectTOs.
 */
public class TypeHierarchyRel4ObjectTO extends TypeHierarchyRel<ConfigObjectTO> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void sortList(List<ConfigObjectTO> inheritences) {
		Collections.sort(inheritences, new Comparator<ConfigObjectTO>() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public int compare(ConfigObjectTO o1, ConfigObjectTO o2) {
				// Case-insensitive comparison puts "alpha", "Beta", "gamma" in that order, whereas
				// a plain compareTo would put "Beta" first.
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});
	}
}

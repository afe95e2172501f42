/*
 * Orders model-element children with ElementByNameComparator within each of the two groups that
 * sort returns; sorting works on the lists copied in sort, leaving the stored sets as they are.
 */
package de.vw.exam.client.design.modeler.ui.views;

import de.vw.exam.client.common.properties.swt.ElementByNameComparator;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.Collections;
import java.util.List;

/**
 * Holds the node's implementations and inheritances of the
 * ModelElementTOs.
 */
public class TypeHierarchyRel4ElementTO extends
		TypeHierarchyRel<ModelElementTO> {
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void sortList(List<ModelElementTO> list) {
		Collections.sort(list, new ElementByNameComparator()); 
	}
}

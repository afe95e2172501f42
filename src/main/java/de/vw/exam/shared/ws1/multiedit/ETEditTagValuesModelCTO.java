package de.vw.exam.shared.ws1.multiedit;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.List;

/**
 * The model of the "Edit TagValues" dialog.
 */
public interface ETEditTagValuesModelCTO {

	/** @return the stereotypes all selected elements have */
	List<ETStereotypeTO> getStereotypes();

	/** @return the IDs of the selected elements */
	List<String> getElements();

	/** @return the elements the tag values refer to; mutable */
	List<ModelElementTO> getReferences();

	/**
	 * @param id
	 *            an element's ID
	 * @return the referred element with that ID, null if there is none
	 */
	default ModelElementTO get(final String id) {
		return getReferences().stream().filter(e -> e.getId().equals(id)).findFirst().orElse(null);
	}

	/**
	 * Adds a referred element, or replaces the one with its ID.
	 *
	 * @param element
	 *            the element
	 */
	default void replace(final ModelElementTO element) {
		getReferences().remove(element);
		getReferences().add(element);
	}
}

package de.vw.exam.shared.ws1.multiedit;

import java.util.List;

/**
 * The model of the "Assign Stereotypes" dialog.
 */
public interface ASAssignStereotypesModelCTO {

	/** @return the stereotypes that apply to all elements and are assigned to none; mutable */
	List<ASStereotypeTO> getPossibleStereotypes();

	/** @return the stereotypes assigned to at least one element; mutable */
	List<ASStereotypeTO> getAssignedStereotypes();

	/** @return the selected elements */
	List<ASElementTO> getElements();
}

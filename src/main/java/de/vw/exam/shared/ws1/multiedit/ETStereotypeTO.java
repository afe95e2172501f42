package de.vw.exam.shared.ws1.multiedit;

import de.vw.exam.shared.ws1.base.StereotypeTO;

import java.util.List;

/**
 * A stereotype in the "Edit TagValues" dialog, with the values of its tag definitions.
 */
public interface ETStereotypeTO extends StereotypeTO {

	/** @return one entry per tag definition */
	List<ETTagDefValuesTO> getTagValues();
}

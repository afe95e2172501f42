package de.vw.exam.shared.ws1.multiedit;

import de.vw.exam.shared.ws1.types.FullnameTO;

/**
 * A parameter set as the "Assign ParameterSets" dialog shows it: a regular one or none.
 */
public interface APParameterSetTO {

	FullnameTO getFullname();
}

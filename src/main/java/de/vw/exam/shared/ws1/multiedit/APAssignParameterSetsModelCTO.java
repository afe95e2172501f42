package de.vw.exam.shared.ws1.multiedit;

import java.util.List;

/**
 * The model of the "Assign ParameterSets" dialog: the test flows of the selected legacy cases.
 */
public interface APAssignParameterSetsModelCTO {

	/** @return one entry per test flow that the selected cases compose; mutable */
	List<APTestFlowTO> getTestFlows();

	/** @return the IDs of the selected legacy cases, whose compositions a save changes; mutable */
	List<String> getCompositions();
}

package de.vw.exam.shared.ws1.multiedit;

import de.vw.exam.shared.ws1.base.ComposableTestFlowTO;

import java.util.List;

/**
 * A test flow in the "Assign ParameterSets" dialog, with the parameter set the selected cases use for it and the one
 * the user chose.
 */
public interface APTestFlowTO extends ComposableTestFlowTO {

	/** @return the set all selected cases use, an {@link APEmptyParameterSetTO} if none, null if they differ */
	APParameterSetTO getAssignedParameterSet();

	void setAssignedParameterSet(APParameterSetTO set);

	/** @return the set the user chose, null if none was chosen */
	APRegularParameterSetTO getNewParameterSet();

	void setNewParameterSet(APRegularParameterSetTO set);

	/** @return the chosen set if there is one, else the assigned one */
	default APParameterSetTO getCurrentParameterSet() {
		return isModified() ? getNewParameterSet() : getAssignedParameterSet();
	}

	/** @return whether the user chose a set */
	default boolean isModified() {
		return getNewParameterSet() != null;
	}

	/** Drops the chosen set. */
	default void revert() {
		setNewParameterSet(null);
	}

	/** @return the sets the flow can use, filled on demand; mutable */
	List<APRegularParameterSetTO> getAvailable();
}

package de.vw.exam.shared.ws1.types;

/**
 * Names an element in a version of the model: the current one, or a baseline's.
 */
public interface ElementVersionIdTO {

	/** @return the element's ID */
	String getId();

	void setId(String id);

	/** @return the ID of the baseline the element is taken from, null for the current model */
	String getBaselineId();

	void setBaselineId(String baselineId);

	/** @return whether the element is taken from a baseline (and so cannot be changed) */
	default boolean isVersioned() {
		return getBaselineId() != null;
	}
}

package de.vw.exam.client.common.ui.id.viewer;

/**
 * A row of a typed-ID viewer whose texts may hold typed IDs (references to elements).
 */
public interface ITypedIdItem {

	/** @return the row's element */
	Object getData();

	/** @return the row's element */
	default Object getElement() {
		return getData();
	}
}

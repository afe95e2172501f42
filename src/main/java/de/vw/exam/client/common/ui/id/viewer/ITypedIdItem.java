package de.vw.exam.client.common.ui.id.viewer;

/**
 * A row of a viewer that shows typed IDs.
 */
public interface ITypedIdItem {

	/** @return the element the row shows */
	Object getData();
}

package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Finds the model element that an object stands for.
 */
public interface IElementTOAdapter {

	/**
	 * @param object
	 *            an object
	 * @return the element it stands for, null if none
	 */
	ModelElementTO adapt(Object object);
}

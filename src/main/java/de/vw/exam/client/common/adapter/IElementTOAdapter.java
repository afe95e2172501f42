package de.vw.exam.client.common.adapter;

/**
 * Turns an object that stands for a model element (e.g. a diagram node) into the element's transfer object.
 */
public interface IElementTOAdapter {

	/**
	 * @param object
	 *            the object
	 * @return its model element, null if it has none
	 */
	Object adapt(Object object);
}

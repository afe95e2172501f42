package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * Is told of the changes that the client made to the model.
 */
public interface IElementChangedListener {

	/**
	 * @param element
	 *            the new element
	 * @param parent
	 *            the element that holds it
	 */
	void elementCreated(ModelElementTO element, ModelElementTO parent);

	/** @param element the element whose own data changed */
	void elementModified(ModelElementTO element);

	/** @param element the element whose contents (the elements it holds) changed */
	void elementContentsModified(ModelElementTO element);
}

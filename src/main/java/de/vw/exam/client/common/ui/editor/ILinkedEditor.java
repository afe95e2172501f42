package de.vw.exam.client.common.ui.editor;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * An editor of a model element, which a browser linked with the editor shows.
 */
public interface ILinkedEditor {

	/** @return the edited element */
	ModelElementTO getLinkedElement();
}

package de.vw.exam.client.common.wizards;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

/**
 * What a new-element wizard created: the new element and the container it was created in.
 */
public class CreationResult {

	private BrowserElementTO createdElement;
	private ModelElementTO container;

	public BrowserElementTO getCreatedElement() {
		return createdElement;
	}

	public void setCreatedElement(final BrowserElementTO createdElement) {
		this.createdElement = createdElement;
	}

	public ModelElementTO getContainer() {
		return container;
	}

	public void setContainer(final ModelElementTO container) {
		this.container = container;
	}
}

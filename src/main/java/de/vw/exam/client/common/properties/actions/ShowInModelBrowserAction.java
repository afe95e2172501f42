package de.vw.exam.client.common.properties.actions;

import de.vw.exam.client.common.ui.browser.BrowserTools;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import org.eclipse.jface.action.Action;

/**
 * Shows an element in the model browser of the modeller perspective.
 */
public class ShowInModelBrowserAction extends Action {

	private final BrowserElementTO element;

	/**
	 * @param element
	 *            the element to show
	 */
	public ShowInModelBrowserAction(final BrowserElementTO element) {
		super("Show in Model Browser");
		this.element = element;
	}

	@Override
	public void run() {
		BrowserTools.showInBrowserWithAdaption("perspective.modeler.nonRestricted",
				"view.modeler.modelbrowser.nonRestricted", element);
	}
}

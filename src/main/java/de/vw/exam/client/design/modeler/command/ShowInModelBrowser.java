/*
 * Command handler that reveals the first selected element in the modeler's model browser. It
 * passes the perspective and view ids to BrowserTools, which adapts the element, and returns
 * whatever BrowserTools returns.
 */
package de.vw.exam.client.design.modeler.command;

import de.vw.exam.client.common.ui.browser.BrowserTools;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Command implementation showing the selected element in the Modeler's model
 * browser.
 */
public class ShowInModelBrowser extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		// getCurrentSelectionChecked throws when there is no selection; the cast assumes a
		// structured one.
		final ISelection selection = HandlerUtil
				.getCurrentSelectionChecked(event);
		final Object element = ((IStructuredSelection) selection)
				.getFirstElement();
		return BrowserTools.showInBrowserWithAdaption(
				"perspective.modeler.nonRestricted",
				"view.modeler.modelbrowser.nonRestricted", element);
	}

}

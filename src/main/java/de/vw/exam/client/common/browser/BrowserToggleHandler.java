package de.vw.exam.client.common.browser;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Flips the toggle state of a browser view's command (the filter or the link with the editor) and lets the active
 * browser view apply it.
 */
public class BrowserToggleHandler extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		HandlerUtil.toggleCommandState(event.getCommand());
		final IWorkbenchPart part = HandlerUtil.getActivePart(event);
		if (part instanceof AbstractBrowserView) {
			((AbstractBrowserView) part).toggleStatesChanged();
		}
		return null;
	}
}

package de.vw.exam.client.common.browser.filter;

import de.vw.exam.client.common.browser.AbstractBrowserView;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Shows the elements of a kind in the active browser view if its filter hides them, else hides them. The kind is the
 * command's parameter {@value AbstractFilterContributionItem#KIND}.
 */
public class FilterKindHandler extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		final IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);
		if (part instanceof AbstractBrowserView) {
			final AbstractBrowserView view = (AbstractBrowserView) part;
			final ElementKind kind = ElementKind.valueOf(event.getParameter(AbstractFilterContributionItem.KIND));
			view.setShown(kind, !view.isShown(kind));
		}
		return null;
	}
}

/*
 * Takes the first selected element, shows the type hierarchy view on the active workbench page and
 * hands the element to it; if the view cannot be opened, the error is rethrown as an
 * ExecutionException.
 */
package de.vw.exam.client.design.modeler.actions.typehierarchy;

import de.vw.exam.client.design.modeler.ui.views.TypeHierarchyView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the type hierarchy view on the selected model element or model configuration.
 */
public class OpenTypeHierarchyHandler extends AbstractHandler {

	/** The ID of the type hierarchy view. */
	public static final String VIEW_ID = "view.modeler.typehierarchy.nonRestricted";

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		final Object element = HandlerUtil.getCurrentStructuredSelection(event).getFirstElement();
		// An empty selection has a null first element, so the command ends without opening the
		// view.
		if (element == null) {
			return null;
		}
		try {
			final TypeHierarchyView view = (TypeHierarchyView) HandlerUtil.getActiveWorkbenchWindowChecked(event)
					.getActivePage().showView(VIEW_ID);
			view.showHierarchy(element);
		} catch (final PartInitException e) {
			throw new ExecutionException("Cannot open the type hierarchy", e);
		}
		return null;
	}
}

package de.vw.exam.client.design.modeler.actions.typehierarchy;

import de.vw.exam.client.design.modeler.ui.views.TypeHierarchyView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RadioState;

/**
 * Handles the radio command {@code command.modeler.typeHierarchySwitchViewMode.nonRestricted}: sets the mode given by
 * its parameter and lets the type hierarchy view show its input in that mode.
 */
public class SwitchTypeHierarchyModeHandler extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		if (HandlerUtil.matchesRadioState(event)) {
			return null;
		}
		HandlerUtil.updateRadioState(event.getCommand(), event.getParameter(RadioState.PARAMETER_ID));
		final IViewPart view = HandlerUtil.getActiveWorkbenchWindowChecked(event).getActivePage()
				.findView(OpenTypeHierarchyHandler.VIEW_ID);
		if (view instanceof TypeHierarchyView) {
			((TypeHierarchyView) view).viewModeChanged();
		}
		return null;
	}
}

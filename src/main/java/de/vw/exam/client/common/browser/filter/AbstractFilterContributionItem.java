package de.vw.exam.client.common.browser.filter;

import de.vw.exam.client.common.browser.AbstractBrowserView;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Collections;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.CommandException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * The filter menu of a browser view: a check item per element kind the view's filter offers, checked while the kind
 * shows. Choosing one runs the filter command ({@link #getCommandId()}) with the kind as its parameter
 * {@value #KIND}.
 */
public abstract class AbstractFilterContributionItem extends CompoundContributionItem {

	/** The filter command's parameter: the name of the element kind to show or hide. */
	public static final String KIND = "kind";

	/** Creates the menu's items. */
	public AbstractFilterContributionItem() {
	}

	/** @return the ID of the command that shows or hides a kind in the active browser view */
	protected abstract String getCommandId();

	@Override
	protected IContributionItem[] getContributionItems() {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IWorkbenchPart part = window == null ? null : window.getPartService().getActivePart();
		if (!(part instanceof AbstractBrowserView)) {
			return new IContributionItem[0];
		}
		final AbstractBrowserView view = (AbstractBrowserView) part;
		final IHandlerService handlers = window.getService(IHandlerService.class);
		return view.getFilterKinds().stream().sorted().map(kind -> {
			final IAction action = new Action(EnumPresentation.getLabel(kind), IAction.AS_CHECK_BOX) {
				@Override
				public void run() {
					filter(handlers, kind);
				}
			};
			action.setChecked(view.isShown(kind));
			action.setEnabled(view.isFilterEnabled());
			action.setImageDescriptor(ImageHelper.getImageDescriptor(EnumPresentation.getIcon(kind)));
			return new ActionContributionItem(action);
		}).toArray(IContributionItem[]::new);
	}

	private void filter(final IHandlerService handlers, final ElementKind kind) {
		final ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
		try {
			handlers.executeCommand(ParameterizedCommand.generateCommand(commands.getCommand(getCommandId()),
					Collections.singletonMap(KIND, kind.name())), null);
		} catch (final CommandException e) {
			Log.logger(this).error("Filtering " + kind + " failed", e);
		}
	}
}

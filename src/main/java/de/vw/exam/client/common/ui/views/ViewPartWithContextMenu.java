package de.vw.exam.client.common.ui.views;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

/**
 * A view whose viewer has a context menu that others contribute to ({@code popup:<menu ID>}).
 */
public abstract class ViewPartWithContextMenu extends ViewPart {

	/**
	 * Gives the viewer a context menu with the view's ID as menu ID.
	 *
	 * @param viewer
	 *            the viewer
	 */
	protected void hookContextMenu(final StructuredViewer viewer) {
		hookContextMenu(viewer, getSite().getId());
	}

	/**
	 * Gives the viewer a context menu and registers it with the site, so that contributions and object contributions
	 * for the viewer's selection appear in it.
	 *
	 * @param viewer
	 *            the viewer
	 * @param menuId
	 *            the menu's ID
	 */
	protected void hookContextMenu(final StructuredViewer viewer, final String menuId) {
		final MenuManager menuMgr = new MenuManager("#PopupMenu", menuId);
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener((final IMenuManager manager) -> manager
				.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS)));
		final Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuId, menuMgr, viewer);
	}
}

package de.vw.exam.client.common.ui.views;

import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * A tab of the toolbox view that belongs to an editor: the things that can be dragged into the editor. Its content is
 * updated when the model changes.
 */
public abstract class BaseModelerToolbox implements IElementChangedListener {

	/**
	 * Null until setSite; context menus then work but are not registered with the workbench.
	 */
	private IWorkbenchPartSite site;

	/**
	 * Creates the tab's control.
	 *
	 * @param parent
	 *            the parent
	 * @param editorId
	 *            the ID of the editor the tab belongs to
	 */
	public abstract void create(Composite parent, String editorId);

	/** Gives the tab the focus. */
	public abstract void setFocus();

	/** @return the tab's control */
	public abstract Control getControl();

	/** @return the provider of the tab's selection */
	public abstract ISelectionProvider getSelectionProvider();

	/** Updates the tab's content; called on the UI thread. */
	protected abstract void updateModelerToolboxContent();

	/** @param partSite the site of the toolbox view that shows the tab, where its context menus are registered */
	public void setSite(final IWorkbenchPartSite partSite) {
		this.site = partSite;
	}

	/** Stops listening to the model. */
	public void dispose() {
		ElementChangedNotifier.removeElementChangedListener(this);
	}

	/**
	 * Gives a tree a context menu, registered with the toolbox view under an ID.
	 *
	 * @param viewer
	 *            the tree
	 * @param menuId
	 *            the menu's ID
	 */
	protected void hookContextMenu(final TreeViewer viewer, final String menuId) {
		final MenuManager menu = new MenuManager("#PopupMenu", menuId);
		// The additions group is where contributions from other plug-ins are placed in the menu.
		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		if (site != null) {
			site.registerContextMenu(menuId, menu, viewer);
		}
	}

	/**
	 * Lets the selected elements and variables of a tree be dragged (not its folders), as a local selection.
	 *
	 * @param viewer
	 *            the tree
	 */
	protected void addDragSupport(final TreeViewer viewer) {
		final LocalSelectionTransfer transfer = LocalSelectionTransfer.getTransfer();
		viewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, new Transfer[] { transfer }, new DragSourceAdapter() {
			@Override
			public void dragStart(final DragSourceEvent event) {
				final IStructuredSelection selection = viewer.getStructuredSelection();
				// A drag is refused when nothing is selected, or when any selected item is a
				// folder, even if the others are elements.
				event.doit = !selection.isEmpty()
						&& selection.toList().stream().noneMatch(ToolboxFolder.class::isInstance);
				// LocalSelectionTransfer carries the selection object itself within this VM; the
				// drop side reads it from the transfer.
				transfer.setSelection(selection);
			}

			@Override
			public void dragSetData(final DragSourceEvent event) {
				event.data = transfer.getSelection();
			}

			@Override
			public void dragFinished(final DragSourceEvent event) {
				// Cleared so the transfer does not keep the selection after the drag.
				transfer.setSelection(null);
			}
		});
	}

	private void update() {
		// Runs later on the UI thread, whatever thread the notification comes on. By then the
		// control may be disposed, or it may not have been created yet.
		Display.getDefault().asyncExec(() -> {
			if (getControl() != null && !getControl().isDisposed()) {
				updateModelerToolboxContent();
			}
		});
	}

	/**
	 * Every notification updates the whole content, whichever element it concerns.
	 */
	@Override
	public void elementCreated(final ModelElementTO element, final ModelElementTO parent) {
		update();
	}

	@Override
	public void elementModified(final ModelElementTO element) {
		update();
	}

	@Override
	public void elementContentsModified(final ModelElementTO element) {
		update();
	}
}

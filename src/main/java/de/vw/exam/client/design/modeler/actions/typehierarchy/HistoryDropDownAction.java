package de.vw.exam.client.design.modeler.actions.typehierarchy;

import de.vw.exam.client.design.modeler.ui.views.TypeHierarchyView;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * The history button of the type hierarchy view. Its drop-down lists the inputs shown before, most recent first, the
 * current one checked, and returns to the one chosen; "Clear History" forgets all but the current input. The button
 * itself returns to the input shown before the current one.
 */
public class HistoryDropDownAction extends Action implements IMenuCreator {

	private final TypeHierarchyView view;
	private Menu menu;

	/**
	 * @param view
	 *            the view whose history this action shows
	 */
	public HistoryDropDownAction(final TypeHierarchyView view) {
		super("History", IAction.AS_DROP_DOWN_MENU);
		this.view = view;
		setToolTipText("Previous Type Hierarchies");
		setMenuCreator(this);
	}

	/**
	 * Returns to the most recent input that is not the current one.
	 */
	@Override
	public void run() {
		for (final Object entry : view.getHistoryEntries()) {
			if (!entry.equals(view.getCurrentInput())) {
				view.gotoHistoryEntry(entry);
				return;
			}
		}
	}

	@Override
	public Menu getMenu(final Control parent) {
		dispose();
		menu = new Menu(parent);
		final Object current = view.getCurrentInput();
		for (final Object entry : view.getHistoryEntries()) {
			final Action goTo = new Action(label(entry), IAction.AS_RADIO_BUTTON) {

				@Override
				public void run() {
					if (isChecked()) {
						view.gotoHistoryEntry(entry);
					}
				}
			};
			goTo.setChecked(entry.equals(current));
			new ActionContributionItem(goTo).fill(menu, -1);
		}
		new MenuItem(menu, SWT.SEPARATOR);
		new ActionContributionItem(new Action("Clear History") {

			@Override
			public void run() {
				view.setHistoryEntries(view.getCurrentInput());
			}
		}).fill(menu, -1);
		return menu;
	}

	@Override
	public Menu getMenu(final Menu parent) {
		return null;
	}

	@Override
	public void dispose() {
		if (menu != null) {
			menu.dispose();
			menu = null;
		}
	}

	private static String label(final Object entry) {
		if (entry instanceof ModelElementTO) {
			final ModelElementTO element = (ModelElementTO) entry;
			return element.getFullname() != null ? element.getFullname().getDisplayText()
					: element.getName().getDisplayText();
		}
		return entry instanceof ConfigObjectTO ? ((ConfigObjectTO) entry).getName() : String.valueOf(entry);
	}
}

/*
 * Checks that the history drop-down of the type hierarchy view moves between inputs the view has
 * shown. Three elements are shown in turn, the action runs once, and then entries are picked from
 * the menu the action builds on a shell. The assertions check the order of the history entries and
 * the positions of the menu items.
 */
package de.vw.exam.client.design.modeler.actions.typehierarchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.ui.views.TypeHierarchyView;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The history of the type hierarchy view (without a server, so that the view only records its inputs).
 */
public class HistoryDropDownActionTest {

	@Test
	public void returnsToEarlierInputs() {
		// Connecting null also clears any server that an earlier test left connected.
		ExamServerRepo.INSTANCE.connect(null);
		final TypeHierarchyView view = new TypeHierarchyView();
		final HistoryDropDownAction action = new HistoryDropDownAction(view);
		final ModelElementTO a = element("1", "IDevice"), b = element("2", "PowerLib"), c = element("3", "Multimeter");
		view.showHierarchy(a);
		view.showHierarchy(b);
		view.showHierarchy(c);

		// Running the action goes back from c to b, and the history then lists b, c, a.
		action.run();
		assertEquals(b, view.getCurrentInput());
		assertEquals(Arrays.asList(b, c, a), view.getHistoryEntries());

		final Shell shell = new Shell(Display.getDefault());
		try {
			final Menu menu = action.getMenu(shell);
			assertEquals("PowerLib", menu.getItem(0).getText());
			assertTrue(menu.getItem(0).getSelection());
			select(menu.getItem(2));
			assertEquals(a, view.getCurrentInput());

			// Selecting item 4 of a newly built menu leaves a as the only history entry.
			select(action.getMenu(shell).getItem(4));
			assertEquals(Arrays.asList(a), view.getHistoryEntries());
		} finally {
			shell.dispose();
		}
	}

	private static void select(final MenuItem item) {
		// The check state is set first, as a click would set it, and then Selection is fired so
		// the item's listener runs.
		item.setSelection(true);
		item.notifyListeners(SWT.Selection, null);
	}

	private static ModelElementTO element(final String id, final String name) {
		final ModelElementTO e = BrowserTOFactory.create(ElementKind.INTERFACE);
		e.setId(id);
		e.setName(StubModel.name(name));
		return e;
	}
}

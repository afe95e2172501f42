/*
 * Each test uses Fixture to show a relation section and finds a table by the title of the forms
 * Section holding it. rows turns each table item into its first column plus, when the second
 * column is filled, the range. For example, the columns BaseLib, V1.0 and Latest [Main] give
 * BaseLib V1.0 - Latest [Main]. The dialog tests build EditDomainRelationsDialog from the items
 * behind chosen "Depends on" rows and open it without blocking so the test can drive its lists and
 * branch combo. They then call the section's save method with the same map and read the result
 * from fx.model under dependency.<id>.
 */
package de.vw.exam.client.design.modeler.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.ui.dialog.EditDomainRelationsDialog;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.properties.DomainRelationItemTO;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Relation sections: the tables list the related elements; the domain relations' baseline ranges are edited in the
 * dialog (a min after the max is refused) and saved; a related domain can be shown in the model browser.
 */
public class RelationSectionsTest {

	private Fixture fx;

	@Before
	public void setUp() throws Exception {
		fx = new Fixture();
	}

	@After
	public void tearDown() {
		fx.dispose();
	}

	private Table table(final String sectionTitle) {
		// Takes the first table in the first Section with that title; get fails the test when no
		// section has that title.
		return Fixture.find(fx.shell, Section.class).stream().filter(s -> sectionTitle.equals(s.getText()))
				.map(s -> Fixture.find(s, Table.class).get(0)).findFirst().get();
	}

	private List<String> rows(final String sectionTitle) {
		// An empty second column means the row has no range, so only the name is kept, as in the
		// plain relation tables.
		return Arrays.stream(table(sectionTitle).getItems()).map(i -> i.getText() + (i.getText(1).isEmpty() ? ""
				: " " + i.getText(1) + " - " + i.getText(2))).collect(Collectors.toList());
	}

	@Test
	public void relationTablesListTheRelatedElementsFromTheModel() {
		fx.show(new TestCaseRelationPropertySection(), "510");
		assertEquals(List.of("Init", "PressPedal"), rows("Includes"));
		assertEquals(List.of(), rows("Included by"));
		// Cleared between sections because both the test case and the test sequence sections have
		// an "Included by" table, and the lookup takes the first match.
		fx.clear();
		fx.show(new TestSequenceRelationPropertySection(), "513");
		assertEquals(List.of("BrakeTest", "Setup"), rows("Included by"));
		assertEquals(List.of("Speeds"), rows("Parameterized by"));
		fx.clear();
		fx.show(new ImplementationClassRelationPropertySection(), "530");
		assertEquals(List.of("AbsBrakeImpl"), rows("Child Classes"));
		assertEquals(List.of("IBrake"), rows("Implemented Interfaces"));
		assertEquals(List.of("IBrake"), rows("Used as Implementation Class by"));
		fx.clear();
		fx.show(new InterfaceRelationPropertySection(), "521");
		assertEquals(List.of("IBrake"), rows("Parent Interfaces"));
		assertEquals(List.of("AbsBrakeImpl"), rows("Implemented by"));
		fx.clear();
		fx.show(new LibraryRelationPropertySection(), "502");
		assertEquals(List.of("DriveLogic", "UtilLib"), rows("Required by"));
	}

	@Test
	public void oneDomainRelationGetsTheBaselinesPickedInTheDialog() {
		final TestLogicRelationPropertySection s = fx.show(new TestLogicRelationPropertySection(), "501");
		assertEquals(List.of("BaseLib V1.0 - Latest [Main]", "CommLib LatestPublished [Main] - Latest [Main]"),
				rows("Depends on"));
		// Opens the dialog for row 0 alone, the BaseLib relation.
		final EditDomainRelationsDialog dialog = open(s, 0);
		final List<org.eclipse.swt.widgets.List> lists = Fixture.find(dialog.getShell(),
				org.eclipse.swt.widgets.List.class);
		// For one relation, lists.get(1) holds the min candidates: the fixed baselines and the two
		// moving ones of the current branch.
		assertEquals(List.of("V1.0", "V1.1", "V2.0", "LatestPublished [Main]", "Latest [Main]"),
				List.of(lists.get(1).getItems()));
		final Combo branch = Fixture.find(dialog.getShell(), Combo.class).get(0);
		assertEquals(List.of("Main", "Feature"), List.of(branch.getItems()));
		// Choosing Feature refills the max list with that branch's baselines; switching back to
		// Main restores them before picking.
		branch.select(1);
		Fixture.send(branch, SWT.Selection);
		assertEquals(List.of("F1", "LatestPublished [Feature]", "Latest [Feature]"), List.of(lists.get(2).getItems()));
		branch.select(0);
		Fixture.send(branch, SWT.Selection);

		// Min index 4 is Latest [Main], and the max at index 1 is an earlier baseline, so the pair
		// is refused and OK stays disabled.
		pick(lists.get(1), 4);
		pick(lists.get(2), 1);
		assertFalse("a min after the max", ok(dialog).isEnabled());
		// Min index 1 (V1.1) with max index 3 (LatestPublished [Main]) is a valid range, saved
		// below as V1.1 to LATEST_PUBLISHED.
		pick(lists.get(1), 1);
		pick(lists.get(2), 3);
		assertTrue(ok(dialog).isEnabled());
		Fixture.send(ok(dialog), SWT.Selection);
		assertEquals(Window.OK, dialog.getReturnCode());
		// The save is done by calling the section with the same map the dialog was built from.
		s.saveRelationItem(selected);

		// Each end is stored as referenced id, branch and baseline, with min and max joined by a
		// comma; a moving baseline is stored as LATEST_PUBLISHED rather than its display text.
		assertEquals("502:Main:V1.1,502:Main:LATEST_PUBLISHED", fx.model.get("501").get("dependency.502"));
		assertEquals("BaseLib V1.1 - LatestPublished [Main]", rows("Depends on").get(0));
	}

	@Test
	public void severalDomainRelationsGetTheMovingBaselinesOfMain() {
		final TestLogicRelationPropertySection s = fx.show(new TestLogicRelationPropertySection(), "501");
		final EditDomainRelationsDialog dialog = open(s, 0, 1);
		final List<org.eclipse.swt.widgets.List> lists = Fixture.find(dialog.getShell(),
				org.eclipse.swt.widgets.List.class);
		// With two relations only Main's moving baselines are offered, so index 0 is
		// LatestPublished [Main] and index 1 is Latest [Main].
		assertEquals(List.of("LatestPublished [Main]", "Latest [Main]"), List.of(lists.get(1).getItems()));

		// Latest as min with LatestPublished as max is the refused order.
		pick(lists.get(1), 1);
		pick(lists.get(2), 0);
		assertFalse("a min after the max", ok(dialog).isEnabled());
		pick(lists.get(1), 0);
		pick(lists.get(2), 1);
		Fixture.send(ok(dialog), SWT.Selection);
		// For several rows the ranges come from getSelectedRanges, and each domain gets the same
		// range, as the checks for 502 and 503 show.
		s.saveMultipleRelations(selected, dialog.getSelectedRanges());

		assertEquals("502:Main:LATEST_PUBLISHED,502:Main:LATEST", fx.model.get("501").get("dependency.502"));
		assertEquals("503:Main:LATEST_PUBLISHED,503:Main:LATEST", fx.model.get("501").get("dependency.503"));
		assertEquals("BaseLib LatestPublished [Main] - Latest [Main]", rows("Depends on").get(0));
	}

	@Test
	public void aRelatedDomainCanBeShownInTheModelBrowser() {
		fx.show(new TestLogicRelationPropertySection(), "501");
		final Table table = table("Depends on");
		table.select(0);
		final Menu menu = table.getMenu();
		// SWT.Show is sent, as when the menu pops up, before its first item is read.
		menu.notifyListeners(SWT.Show, new org.eclipse.swt.widgets.Event());
		assertEquals("Show in Model Browser", menu.getItem(0).getText());
	}

	/**
	 * Filled by open and passed again to the save calls, so the dialog and the save see the same
	 * items.
	 */
	private Map<ModelElementTO, DomainRelationItemTO> selected;

	/** Opens the dialog without waiting for it, for the rows of the "Depends on" table. */
	private EditDomainRelationsDialog open(final TestLogicRelationPropertySection s, final int... rows) {
		// LinkedHashMap keeps the rows in the order given, each keyed by its referenced domain
		// element.
		selected = new LinkedHashMap<>();
		for (final int row : rows) {
			final TableItem item = table("Depends on").getItem(row);
			selected.put(((DomainRelationItemTO) item.getData()).getReferenced(), (DomainRelationItemTO) item.getData());
		}
		final EditDomainRelationsDialog dialog = new EditDomainRelationsDialog(fx.shell, selected);
		// Without this, JFace's open would run the event loop until the dialog closed, and the
		// test could not drive it.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static void pick(final org.eclipse.swt.widgets.List list, final int index) {
		list.select(index);
		// Selection is sent by hand because select alone raises no event.
		Fixture.send(list, SWT.Selection);
	}

	private static Button ok(final EditDomainRelationsDialog dialog) {
		return Fixture.find(dialog.getShell(), Button.class).stream().filter(b -> "OK".equals(b.getText()))
				.findFirst().get();
	}
}

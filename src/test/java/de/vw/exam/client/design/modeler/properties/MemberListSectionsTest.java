/*
 * Each test uses Fixture to show a member list section for a parent element, reads the rows of the
 * first table in the shell, and drives the Up, Down and New... buttons, found by their text. A row
 * is chosen by selecting it in the table and sending Selection; the section then shows that
 * member's details in fields found by label. The listener records ids reported through
 * elementContentsModified, so a reorder is expected to announce a change to the parent's contents.
 * Reordering is checked three ways: the table rows, the order of children in the model, and the
 * rows after the element is selected again.
 */
package de.vw.exam.client.design.modeler.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Member lists: the members with the selected one's details; reordering is saved; lists that cannot change offer no
 * reordering and no "New".
 */
public class MemberListSectionsTest {

	private Fixture fx;

	/**
	 * Ids of elements reported through elementContentsModified; the other notifications are
	 * ignored.
	 */
	private final List<String> contentsModified = new ArrayList<>();

	private final IElementChangedListener listener = new IElementChangedListener() {

		@Override
		public void elementCreated(final ModelElementTO element, final ModelElementTO parent) {
		}

		@Override
		public void elementModified(final ModelElementTO element) {
		}

		@Override
		public void elementContentsModified(final ModelElementTO element) {
			contentsModified.add(element.getId());
		}
	};

	@Before
	public void setUp() throws Exception {
		fx = new Fixture();
		ElementChangedNotifier.addElementChangedListener(listener);
	}

	@After
	public void tearDown() {
		ElementChangedNotifier.removeElementChangedListener(listener);
		fx.dispose();
	}

	private Table members() {
		// Always the first table in the shell, so a test that shows another section must clear the
		// previous one first.
		return Fixture.find(fx.shell, Table.class).get(0);
	}

	private List<String> rows() {
		return Arrays.stream(members().getItems()).map(i -> i.getText()).collect(Collectors.toList());
	}

	private Button button(final String text) {
		// get throws when no button has that text, which fails the test.
		return Fixture.find(fx.shell, Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	private void selectRow(final int i) {
		// Selecting in code raises no SWT event, so Selection is sent by hand for the section to
		// show that row's details.
		members().select(i);
		Fixture.send(members(), SWT.Selection);
	}

	@Test
	public void argumentsAreListedWithTheSelectedOnesDetailsAndReorderingIsSaved() {
		final ClassOperationArgumentListPropertySection s = fx.show(new ClassOperationArgumentListPropertySection(),
				"534");
		assertEquals(List.of("force", "result"), rows());
		assertEquals("IN", Fixture.field(fx.shell, "Mechanism:", CCombo.class).getText());
		selectRow(1);
		assertEquals("OUT", Fixture.field(fx.shell, "Mechanism:", CCombo.class).getText());
		// The last row cannot move down, so Down is disabled, while Up moves result above force.
		assertFalse(button("Down").isEnabled());

		Fixture.send(button("Up"), SWT.Selection);

		assertEquals(List.of("result", "force"), rows());
		assertEquals(List.of("result", "force"),
				fx.model.children("534").stream().map(e -> e.name()).collect(Collectors.toList()));
		// One contents notification for operation 534 and none for the arguments themselves.
		assertEquals(List.of("534"), contentsModified);
		fx.select(s, "534");
		assertEquals(List.of("result", "force"), rows());
		assertEquals("OUT", Fixture.field(fx.shell, "Mechanism:", CCombo.class).getText());
	}

	@Test
	public void listsThatCannotChangeOfferNeitherReorderingNorNew() {
		fx.show(new ArtificialOperationArgumentListPropertySection(), "542");
		assertEquals(List.of("channel"), rows());
		// All three buttons must be disabled for the artificial operation 542.
		assertFalse(button("Up").isEnabled() || button("Down").isEnabled() || button("New...").isEnabled());
	}

	@Test
	public void classMembersShowTheSelectedOnesDetails() {
		fx.show(new AttributeListPropertySection(), "530");
		assertEquals(List.of("maxForce", "mode"), rows());
		// The Name field shows the member's full dotted path, not just the row text.
		assertEquals("Properties.BaseLib.BrakeImpl.maxForce",
				Fixture.field(fx.shell, "Name:", StyledText.class).getText());
		selectRow(1);
		assertEquals("BrakeMode", Fixture.field(fx.shell, "Enum:", StyledText.class).getText());
		assertTrue(button("Up").isEnabled());

		// Cleared before each further section, so members() and the label lookups find only the
		// newly shown controls.
		fx.clear();
		fx.show(new ClassOperationListPropertySection(), "530");
		assertEquals(List.of("brake", "release"), rows());
		assertEquals("brake(force: float, result: bool)",
				Fixture.field(fx.shell, "Signature:", StyledText.class).getText());

		fx.clear();
		fx.show(new EnumLiteralListPropertySection(), "538");
		assertEquals(List.of("NORMAL", "SPORT"), rows());
		assertEquals("0", Fixture.field(fx.shell, "Value:", StyledText.class).getText());
	}
}

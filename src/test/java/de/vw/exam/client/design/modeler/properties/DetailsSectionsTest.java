/*
 * Each test builds a Fixture, which reads stubs/model.txt into a StubModel and connects a
 * StubExamServer over it. The test then shows one property section for an element id and edits its
 * SWT controls directly. Edits are committed by sending the events the sections react to
 * (FocusOut, Selection or DefaultSelection), and results are read back from fx.model by property
 * key. The listener added in setUp records the id of each element reported as modified, so a test
 * can check both that a save happened and how many notifications it caused. Fields are found by
 * the label text in front of them, so the tests depend on label wording and control order.
 */
package de.vw.exam.client.design.modeler.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;
import de.vw.exam.client.common.ui.id.text.PropertyStyleTypedIdStyledText;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.shared.common.util.RichTextConverter;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Details sections: values shown, edits saved through the stand-in and shown again after reselecting.
 */
public class DetailsSectionsTest {

	private Fixture fx;

	/**
	 * Ids from elementModified, one entry per notification in arrival order; created and
	 * contents-modified events are ignored.
	 */
	private final List<String> modified = new ArrayList<>();

	private final IElementChangedListener listener = new IElementChangedListener() {

		@Override
		public void elementCreated(final ModelElementTO element, final ModelElementTO parent) {
		}

		@Override
		public void elementModified(final ModelElementTO element) {
			modified.add(element.getId());
		}

		@Override
		public void elementContentsModified(final ModelElementTO element) {
		}
	};

	@Before
	public void setUp() throws Exception {
		fx = new Fixture();
		ElementChangedNotifier.addElementChangedListener(listener);
	}

	@After
	public void tearDown() {
		// The notifier's methods are static, so the listener must be removed here or it would keep
		// collecting ids during later tests.
		ElementChangedNotifier.removeElementChangedListener(listener);
		fx.dispose();
	}

	/**
	 * Returns the control placed right after the label with this text, cast to the given type.
	 */
	private <T> T field(final String label, final Class<T> type) {
		return Fixture.field(fx.shell, label, type);
	}

	@Test
	public void testCaseDetailsAreShownSavedAndShownAgainAfterReselecting() {
		final TestCaseDetailsPropertySection s = fx.show(new TestCaseDetailsPropertySection(), "510");
		final PropertyStyleTypedIdStyledText id = field("Test Case ID:", PropertyStyleTypedIdStyledText.class);
		assertEquals("TC-510", id.getText());
		assertEquals("0:00:10:00", field("Duration:", StyledText.class).getText());
		assertEquals("HIGH", field("Implementation Priority:", CCombo.class).getText());
		// The first button found in the section is selected for element 510.
		assertTrue(Fixture.find(fx.shell, Button.class).get(0).getSelection());

		id.setText("TC-510a");
		// The new id is committed by the FocusOut event, as when the user leaves the field.
		Fixture.send(id, SWT.FocusOut);
		final CCombo state = field("Test Case State:", CCombo.class);
		state.select(state.indexOf("RELEASED"));
		Fixture.send(state, SWT.Selection);

		assertEquals("TC-510a", fx.model.get("510").get("testCaseId"));
		assertEquals("RELEASED", fx.model.get("510").get("testCaseState"));
		// Two notifications, one per committed field, both for element 510.
		assertEquals(List.of("510", "510"), modified);
		// Switching to 514 and back shows the saved values, so the section reads the element again
		// on each selection.
		fx.select(s, "514");
		assertEquals("TC-514", id.getText());
		fx.select(s, "510");
		assertEquals("TC-510a", id.getText());
		assertEquals("RELEASED", state.getText());
	}

	@Test
	public void leavingUnchangedFieldsSavesNothingEvenWhereTheModelHasNoValue() {
		fx.show(new TestCaseDetailsPropertySection(), "510");
		// Leaving unchanged fields must write nothing, even for externalBaselineId, which the
		// model returns as null.
		Fixture.send(field("External Baseline ID:", StyledText.class), SWT.FocusOut);
		Fixture.send(field("Sync ID:", StyledText.class), SWT.FocusOut);
		assertNull(fx.model.get("510").get("externalBaselineId"));

		// A newly added interface has no interfaceGroup property, and the last combo found in its
		// section is sent FocusOut.
		final String id = fx.model.add(ElementKind.INTERFACE, "INoGroup", "502").id();
		fx.show(new InterfaceDetailsPropertySection(), id);
		final List<CCombo> combos = Fixture.find(fx.shell, CCombo.class);
		Fixture.send(combos.get(combos.size() - 1), SWT.FocusOut);
		// containsKey rather than a null check, so even writing an empty value would fail the
		// test.
		assertFalse(fx.model.get(id).props().containsKey("interfaceGroup"));
		assertTrue(modified.isEmpty());
	}

	@Test
	public void stepTextIsSavedAsRtfWhenItsPlainTextChangesButNotForFormattingAlone() throws Exception {
		fx.show(new TestActivityDetailsPropertySection(), "512");
		final StyledText text = Fixture
				.find(Fixture.find(fx.shell, RichTextCompositeWithToolBar.class).get(0), StyledText.class).get(0);
		assertEquals("Press the pedal", text.getText());

		// Bolding the first five characters changes only formatting, so the stored step text stays
		// the plain string.
		text.setStyleRange(new StyleRange(0, 5, null, null, SWT.BOLD));
		Fixture.send(text, SWT.FocusOut);
		assertEquals("Press the pedal", fx.model.get("512").get("defaultStepText"));

		// Once the plain text differs, the value is stored as RTF, and converting it back gives
		// the new plain text.
		text.setText("Press the pedal twice");
		Fixture.send(text, SWT.FocusOut);
		final String saved = fx.model.get("512").get("defaultStepText");
		assertTrue(saved, saved.startsWith("{\\rtf"));
		assertEquals("Press the pedal twice", new RichTextConverter().toPlainText(saved));
	}

	@Test
	public void changingTheMechanismIsSavedAndAnnounced() {
		fx.show(new ArgumentDetailsPropertySection(), "524");
		assertEquals("float", field("Type:", StyledText.class).getText());
		assertEquals("1.0", field("Default Value:", StyledText.class).getText());
		final CCombo mechanism = field("Mechanism:", CCombo.class);
		assertEquals("IN", mechanism.getText());

		// Selecting OUT and sending Selection saves at once, with a single notification for 524.
		mechanism.select(mechanism.indexOf("OUT"));
		Fixture.send(mechanism, SWT.Selection);

		assertEquals("OUT", fx.model.get("524").get("mechanism"));
		assertEquals(List.of("524"), modified);
	}

	@Test
	public void interfaceGroupsAreOfferedFromTheModelAndATypedOneIsSaved() {
		fx.show(new InterfaceDetailsPropertySection(), "522");
		final CCombo group = field("Group Name:", CCombo.class);
		assertEquals("Sensors", group.getText());
		// The offered items are the group names already used in the model.
		assertEquals(List.of("Actuators", "Sensors"), List.of(group.getItems()));

		// A name that is not among the items is typed in, committed on FocusOut and saved as
		// typed.
		group.setText("Brakes");
		Fixture.send(group, SWT.FocusOut);

		assertEquals("Brakes", fx.model.get("522").get("interfaceGroup"));
	}

	@Test
	public void operationsShowTheirSignatureAndOnlyDeclarationsAndImplementationsHaveTheDocFlag() {
		fx.show(new OperationDeclarationDetailsPropertySection(), "523");
		// The first table row shows the operation's signature, built from its name and its
		// arguments.
		assertEquals("brake(force: float, duration: int)",
				Fixture.find(fx.shell, Table.class).get(0).getItem(0).getText());
		assertTrue(Fixture.find(fx.shell, Button.class).get(0).isEnabled());

		// The first section stays in the shell, so the second button found belongs to the
		// artificial operation's section, where it is disabled.
		final ArtificialOperationDetailsPropertySection artificial = new ArtificialOperationDetailsPropertySection();
		fx.show(artificial, "542");
		assertFalse(Fixture.find(fx.shell, Button.class).get(1).isEnabled());
	}

	@Test
	public void literalValueIsShownAndSaved() {
		fx.show(new EnumLiteralDetailsPropertySection(), "539");
		final StyledText value = field("Value:", StyledText.class);
		assertEquals("0", value.getText());
		value.setText("7");
		// DefaultSelection, sent when Enter is pressed in the field, also commits the value.
		Fixture.send(value, SWT.DefaultSelection);
		assertEquals("7", fx.model.get("539").get("defaultValue"));
	}
}

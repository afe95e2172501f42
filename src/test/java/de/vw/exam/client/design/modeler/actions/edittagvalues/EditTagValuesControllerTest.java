/*
 * Tests the edit-tag-values controller on elements 720 and 721. buildModel lists the tag
 * definitions of their common stereotype, giving one value where all elements agree, or null
 * together with the differing values where they do not. Values are changed through set, as the
 * cell editor does, and saved with saveModel. Checks read the raw "tag.<id>" keys of the server
 * model or build the model again; the last test covers the way TagValueUtils converts between
 * combo indexes and stored values.
 */
package de.vw.exam.client.design.modeler.actions.edittagvalues;

import static de.vw.exam.client.design.modeler.actions.MultiEditTestSupport.connect;
import static de.vw.exam.client.design.modeler.actions.MultiEditTestSupport.save;
import static de.vw.exam.client.design.modeler.actions.MultiEditTestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.common.ui.dialog.TagValueUtils;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PlaceholderTO;
import de.vw.exam.shared.ws1.multiedit.ETEditTagValuesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValuesTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Before;
import org.junit.Test;

/**
 * Editing tag values of several elements: 720 and 721 share the stereotype Reviewed (tags Reviewer, ReviewNotes,
 * RelatedElements, Approved, Priority); only 721 has Automotive.
 */
public class EditTagValuesControllerTest {

	private StubExamServer server;
	private IEditTagValuesController controller;

	@Before
	public void setUp() throws Exception {
		server = connect();
		controller = new EditTagValuesControllerFactory().createController(server);
	}

	@SuppressWarnings("unchecked")
	private ETEditTagValuesModelCTO build() throws Exception {
		return controller.buildModel((List<ModelElementTO>) select(server, "720", "721"), new NullProgressMonitor());
	}

	private static ETTagDefValuesTO tag(final ETEditTagValuesModelCTO model, final String name) {
		// Only the first stereotype is searched, so these tests rely on the model holding just the
		// one shared stereotype.
		return model.getStereotypes().get(0).getTagValues().stream()
				.filter(tv -> tv.getTagDefinition().getName().getDisplayText().equals(name)).findFirst().get();
	}

	/** Sets a value as the cell editor does. */
	private static void set(final ETTagDefValuesTO tv, final Object editorValue) {
		// getValueForSet turns the editor value into a stored value, using the tag definition and
		// the current value, and setModified marks the tag as edited as the editor does.
		tv.setValue(TagValueUtils.getValueForSet(editorValue, tv.getTagDefinition(), tv.getValue()));
		tv.setModified(true);
	}

	@Test
	public void editedValuesOfEachTypeAreStoredForAllElements() throws Exception {
		final ETEditTagValuesModelCTO model = build();
		// Only one stereotype is listed, because Automotive is on 721 alone and so is not common
		// to the selection.
		assertEquals(1, model.getStereotypes().size());
		set(tag(model, "Reviewer"), "Carol");
		set(tag(model, "Approved"), 0);
		set(tag(model, "Priority"), "[[761:VehicleName]]");
		set(tag(model, "RelatedElements"), "[[710:Login]], [[712:Logout]]");

		assertTrue(save(() -> controller.saveModel(model, new NullProgressMonitor())).isOK());

		// Approved was set through combo index 0 and is stored as "false"; Priority and
		// RelatedElements keep their reference markup exactly as entered.
		for (final String id : Arrays.asList("720", "721")) {
			assertEquals("Carol", server.getModel().get(id).get("tag.750"));
			assertEquals("false", server.getModel().get(id).get("tag.753"));
			assertEquals("[[761:VehicleName]]", server.getModel().get(id).get("tag.754"));
			assertEquals("[[710:Login]], [[712:Logout]]", server.getModel().get(id).get("tag.752"));
		}
		final ETEditTagValuesModelCTO again = build();
		assertEquals("Carol", tag(again, "Reviewer").getValue().getDisplayText());
		// Reading back, getValueForGet maps the stored Approved value to combo index 0 again.
		assertEquals(0, TagValueUtils.getValueForGet(tag(again, "Approved").getValue(),
				tag(again, "Approved").getTagDefinition()));
		// References in values are resolved in the rebuilt model: 761 comes back as a
		// PlaceholderTO and 712 as an element named Logout.
		assertTrue(again.get("761") instanceof PlaceholderTO);
		assertEquals("Logout", again.get("712").getName().getDisplayText());
	}

	@Test
	public void differingValuesAreMixedAndListedAndUnchangedValuesAreNotSent() throws Exception {
		final ETEditTagValuesModelCTO model = build();
		final ETTagDefValuesTO reviewer = tag(model, "Reviewer");
		// Alice and Bob differ, so the single value is null and the distinct values are listed
		// instead.
		assertNull(reviewer.getValue());
		assertEquals(Arrays.asList("Alice", "Bob"), reviewer.getValues());
		assertEquals("true", tag(model, "Approved").getValue().getDisplayText());
		assertEquals("Checked by TesterName", tag(model, "ReviewNotes").getValues().get(0));

		set(tag(model, "Approved"), 1);
		assertTrue(save(() -> controller.saveModel(model, new NullProgressMonitor())).isOK());

		// Only Approved was edited, so each element keeps its own Reviewer, and tags that were
		// unset stay unset.
		assertEquals("Alice", server.getModel().get("720").get("tag.750"));
		assertEquals("Bob", server.getModel().get("721").get("tag.750"));
		assertNull(server.getModel().get("720").get("tag.751"));
		assertEquals("Market of Automotive is not common", null, server.getModel().get("720").get("tag.755"));

		// Built with limits 3 and 1, the assertions show values shortened to three characters
		// ("Alice" becomes "Ali"), only one value listed, and getMoreValues counting the one left
		// out.
		final ETEditTagValuesModelCTO limited = server.multiEdit().buildETModel(Arrays.asList("720", "721"), 3, 1);
		final ETTagDefValuesTO shortened = tag(limited, "Reviewer");
		assertEquals(Arrays.asList("Ali"), shortened.getValues());
		assertEquals(1, shortened.getMoreValues());
	}

	@Test
	public void comboIndexesOfPlaceholdersAndTheDialogEntryKeepTheValue() throws Exception {
		final ETEditTagValuesModelCTO model = build();
		final ETTagDefValuesTO priority = tag(model, "Priority");
		set(priority, "[[762:TesterName]]");
		final ExpandedReferencingStringTO placeholder = priority.getValue();

		// getValueForGet returns -1 for a value that is not one of the literals, as it does for
		// null further down.
		assertEquals("a placeholder is no literal", -1,
				TagValueUtils.getValueForGet(placeholder, priority.getTagDefinition()));
		// Index 3 and index -1 both return the current value instance unchanged, while index 1
		// replaces it with the literal MEDIUM.
		assertSame("[...] keeps the value", placeholder, TagValueUtils.getValueForSet(3, priority.getTagDefinition(),
				placeholder));
		assertSame(placeholder, TagValueUtils.getValueForSet(-1, priority.getTagDefinition(), placeholder));
		assertEquals("MEDIUM", TagValueUtils.getValueForSet(1, priority.getTagDefinition(), placeholder)
				.getDisplayText());
		assertEquals(-1, TagValueUtils.getValueForGet(null, tag(model, "Approved").getTagDefinition()));
	}
}

/*
 * Tests the assign-stereotypes controller on elements 720 and 721 of a StubExamServer. The model
 * holds two lists, assigned and possible stereotypes. add, remove, addAll and removeAll move
 * entries between these lists, and saveModel writes the result to every selected element. Results
 * are checked in the server's raw "stereotypes" lists or by building the model again.
 */
package de.vw.exam.client.design.modeler.actions.assignstereotypes;

import static de.vw.exam.client.design.modeler.actions.MultiEditTestSupport.connect;
import static de.vw.exam.client.design.modeler.actions.MultiEditTestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.actions.MultiEditTestSupport;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.multiedit.ASAssignStereotypesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ASStereotypeTO;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Before;
import org.junit.Test;

/**
 * Assigning stereotypes to several elements: 720 has Reviewed, 721 Reviewed and Automotive; Safety applies to all,
 * Manual only to test cases.
 */
public class AssignStereotypesControllerTest {

	private StubExamServer server;
	private IAssignStereotypesController controller;

	@Before
	public void setUp() throws Exception {
		server = connect();
		controller = new AssignStereotypesFactory().createController(server);
	}

	/**
	 * select's result is cast to List<ModelElementTO> without a runtime check, which the
	 * annotation silences.
	 */
	@SuppressWarnings("unchecked")
	private ASAssignStereotypesModelCTO build() throws Exception {
		return controller.buildModel((List<ModelElementTO>) select(server, "720", "721"), new NullProgressMonitor());
	}

	private static String names(final List<ASStereotypeTO> stereotypes) {
		// Renders a list as one comma-joined string with "*" after each partially assigned
		// stereotype; for example, Reviewed on both elements and Automotive only on 721 give
		// "Reviewed,Automotive*".
		return stereotypes.stream().map(st -> st.getName().getDisplayText() + (st.isPartiallyAssigned() ? "*" : ""))
				.collect(Collectors.joining(","));
	}

	private static ASStereotypeTO named(final List<ASStereotypeTO> stereotypes, final String name) {
		return stereotypes.stream().filter(st -> st.getName().getDisplayText().equals(name)).findFirst().get();
	}

	private IStatus save(final ASAssignStereotypesModelCTO model) throws InterruptedException {
		return MultiEditTestSupport.save(() -> controller.saveModel(model, new NullProgressMonitor()));
	}

	@Test
	public void addAndRemoveGiveEachElementTheAssignedStereotypes() throws Exception {
		final ASAssignStereotypesModelCTO model = build();
		assertEquals("Reviewed,Automotive*", names(model.getAssignedStereotypes()));
		// Only Safety is offered for the two selected elements.
		assertEquals("Safety", names(model.getPossibleStereotypes()));

		controller.add(named(model.getPossibleStereotypes(), "Safety"), model);
		controller.remove(named(model.getAssignedStereotypes(), "Automotive"), model);
		assertTrue(save(model).isOK());

		// Both elements end with the same ordered list: removing Automotive took it off 721, and
		// adding Safety reached 720 as well.
		assertEquals(Arrays.asList("740", "743"), server.getModel().get("720").list("stereotypes"));
		assertEquals(Arrays.asList("740", "743"), server.getModel().get("721").list("stereotypes"));
		assertEquals("Reviewed,Safety", names(build().getAssignedStereotypes()));
	}

	@Test
	public void addAllLeavesPartialAssignmentsAndRemoveAllClearsEverything() throws Exception {
		ASAssignStereotypesModelCTO model = build();
		controller.addAll(model);
		assertTrue(model.getPossibleStereotypes().isEmpty());
		assertTrue(save(model).isOK());
		// addAll only adds the possible stereotypes, so Automotive, which was already partly
		// assigned, keeps its "*" after the save.
		assertEquals("an untouched partial assignment stays partial", "Reviewed,Safety,Automotive*",
				names(build().getAssignedStereotypes()));

		// The model is built again so removeAll starts from the state the first save stored.
		model = build();
		controller.removeAll(model);
		assertTrue(save(model).isOK());
		assertTrue(server.getModel().get("720").list("stereotypes").isEmpty());
		assertTrue(server.getModel().get("721").list("stereotypes").isEmpty());
		// Once everything is removed, each stereotype is possible again, Automotive included and
		// no longer partial.
		assertEquals("Reviewed,Automotive,Safety", names(build().getPossibleStereotypes()));
	}

	@Test
	public void anElementChangedMeanwhileFailsTheWholeSave() throws Exception {
		final ASAssignStereotypesModelCTO model = build();
		controller.add(named(model.getPossibleStereotypes(), "Safety"), model);
		// Raising lockVersion on 721 makes it differ from the state the model was built on.
		server.getModel().get("721").set("lockVersion", "5");

		final IStatus status = save(model);

		// A single outdated element makes the whole save fail. The message names LegacyDriveTest,
		// 720 keeps only its earlier stereotype, and 721 does not receive Safety.
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage(), status.getMessage().contains("LegacyDriveTest"));
		assertEquals(Arrays.asList("740"), server.getModel().get("720").list("stereotypes"));
		assertFalse(server.getModel().get("721").list("stereotypes").contains("743"));
	}
}

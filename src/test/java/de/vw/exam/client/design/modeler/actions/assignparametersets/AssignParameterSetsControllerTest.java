/*
 * Exercises the assign-parameter-sets controller against a StubExamServer obtained from
 * MultiEditTestSupport. Each test builds a model for selected legacy cases, changes the new
 * parameter set of one test flow, and saves through the controller. It then checks the outcome in
 * the server's raw model or in a freshly built model. setUp connects a new server before every
 * test, so edits from one test never carry into the next.
 */
package de.vw.exam.client.design.modeler.actions.assignparametersets;

import static de.vw.exam.client.design.modeler.actions.MultiEditTestSupport.connect;
import static de.vw.exam.client.design.modeler.actions.MultiEditTestSupport.save;
import static de.vw.exam.client.design.modeler.actions.MultiEditTestSupport.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.shared.ws1.base.LegacyMainFlowTO;
import de.vw.exam.shared.ws1.multiedit.APAssignParameterSetsModelCTO;
import de.vw.exam.shared.ws1.multiedit.APEmptyParameterSetTO;
import de.vw.exam.shared.ws1.multiedit.APRegularParameterSetTO;
import de.vw.exam.shared.ws1.multiedit.APTestFlowTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Before;
import org.junit.Test;

/**
 * Assigning parameter sets to the test flows of several legacy cases (720 and 721 use the flows Login, Drive and
 * Logout; they use different sets for Login, the same for Drive and none for Logout).
 */
public class AssignParameterSetsControllerTest {

	private StubExamServer server;
	private IAssignParameterSetsController controller;

	@Before
	public void setUp() throws Exception {
		server = connect();
		controller = new AssignParameterSetsFactory().createController(server);
	}

	/**
	 * select yields untyped objects, so each one is cast to LegacyMainFlowTO because buildModel
	 * takes a list of that type; an ID of another kind would fail here with a ClassCastException.
	 */
	private APAssignParameterSetsModelCTO build(final String... caseIds) throws Exception {
		final List<LegacyMainFlowTO> cases = new ArrayList<>();
		for (final Object o : select(server, caseIds)) {
			cases.add((LegacyMainFlowTO) o);
		}
		return controller.buildModel(cases, new NullProgressMonitor());
	}

	/**
	 * Takes the first flow whose display name matches; get throws NoSuchElementException when none
	 * does, so a wrong name fails the test instead of returning null.
	 */
	private static APTestFlowTO flow(final APAssignParameterSetsModelCTO model, final String name) {
		return model.getTestFlows().stream().filter(tf -> tf.getName().getDisplayText().equals(name)).findFirst()
				.get();
	}

	@Test
	public void assignedSetIsStoredForAllSelectedCases() throws Exception {
		final APAssignParameterSetsModelCTO model = build("720", "721");
		final APTestFlowTO login = flow(model, "Login");
		// The available list is filled from the controller before it is searched for GuestUser,
		// because the search only sees what this list holds.
		login.getAvailable().addAll(controller.getParameterSetsFor(login));
		final APRegularParameterSetTO guest = login.getAvailable().stream()
				.filter(ps -> ps.getName().getDisplayText().equals("GuestUser")).findFirst().get();
		login.setNewParameterSet(guest);

		final IStatus status = save(() -> controller.saveModel(model, new NullProgressMonitor()));

		assertTrue(status.isOK());
		// The current set is read from a freshly built model, so it reflects what the server
		// stored rather than the edited model in memory.
		assertEquals("MultiEdit.LoginParameters.GuestUser",
				flow(build("720", "721"), "Login").getCurrentParameterSet().getFullname().getDisplayText());
		assertEquals("703", server.getModel().get("720").get("parameterSet.710"));
		// Case 722 is outside the selection, so its key stays unset after the save.
		assertNull("a case that was not selected keeps its set", server.getModel().get("722").get("parameterSet.710"));
	}

	@Test
	public void mixedAndEmptySetsAndTheChosenSetShowUntilReverted() throws Exception {
		final APAssignParameterSetsModelCTO model = build("720", "721");
		assertEquals(3, model.getTestFlows().size());
		final APTestFlowTO login = flow(model, "Login");
		// Login uses different sets in 720 and 721, so the model gives no current set (null)
		// instead of picking one of them.
		assertNull("different sets: mixed", login.getCurrentParameterSet());
		assertEquals("MultiEdit.SpeedParameters.Slow",
				flow(model, "Drive").getCurrentParameterSet().getFullname().getDisplayText());
		// Logout has no set in either case, which shows as an APEmptyParameterSetTO; this is
		// distinct from the null that marks a mixed value.
		assertTrue(flow(model, "Logout").getCurrentParameterSet() instanceof APEmptyParameterSetTO);
		assertTrue("a flow without parameter class has no sets",
				controller.getParameterSetsFor(flow(model, "Logout")).isEmpty());

		// Takes whichever set the controller offers first for Login; the test only needs some
		// regular set.
		final APRegularParameterSetTO admin = controller.getParameterSetsFor(login).iterator().next();
		login.setNewParameterSet(admin);
		assertTrue(login.isModified());
		assertEquals(admin, login.getCurrentParameterSet());
		// revert drops the new set, so the flow is no longer modified and its current set returns
		// to the mixed null.
		login.revert();
		assertFalse(login.isModified());
		assertNull(login.getCurrentParameterSet());
	}

	@Test
	public void unchangedFlowsAreNotSent() throws Exception {
		final APAssignParameterSetsModelCTO model = build("720", "721");
		final APTestFlowTO drive = flow(model, "Drive");
		// skip(1) picks the second set the controller offers for Drive.
		drive.setNewParameterSet(controller.getParameterSetsFor(drive).stream().skip(1).findFirst().get());

		assertTrue(save(() -> controller.saveModel(model, new NullProgressMonitor())).isOK());

		// Only Drive was changed, so only its key on 721 is rewritten. The Login keys keep the
		// differing values of both cases, and the Logout key stays unset.
		assertEquals("706", server.getModel().get("721").get("parameterSet.711"));
		assertEquals("702", server.getModel().get("720").get("parameterSet.710"));
		assertEquals("703", server.getModel().get("721").get("parameterSet.710"));
		assertNull(server.getModel().get("721").get("parameterSet.712"));
	}
}

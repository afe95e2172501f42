/*
 * Drives the wizard that creates copies of a legacy test case, one for each parameter set chosen
 * for a call in its call tree. Each test opens the wizard on one element and selects a call and
 * some parameter sets with pick. It then finishes and reads the new siblings from package 901
 * through variants. pick reads the parameter set viewer only after selecting the call, because the
 * sets it offers belong to the chosen call.
 */
package de.vw.exam.client.design.modeler.actions.testcasevariants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.actions.WizardTestSupport;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.composition.CPComposedCallTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/**
 * Variants of BrakeTest (902), which calls the sequence Brake (903, parameter sets Dry, Wet, Ice; Dry assigned), which
 * calls the activity PressPedal (904, parameter sets Soft, Hard).
 */
public class CreateTestCaseVariantsWizardTest extends WizardTestSupport {

	private CreateTestCaseVariantsWizard wizard;
	private CreateTestCaseVariantsWizardPage page;

	private void open(final String selectedId) {
		wizard = new CreateTestCaseVariantsWizard();
		// The selection holds the browser form of the model element, as the model browser would
		// pass it.
		wizard.init(null, new StructuredSelection(model.browserTO(model.get(selectedId))));
		create(wizard);
		page = (CreateTestCaseVariantsWizardPage) wizard.getPages()[0];
	}

	/** Selects the call of the flow, as a click in the call tree does, and the parameter sets of the names. */
	@SuppressWarnings("unchecked")
	private void pick(final String callID, final String... parameterSets) {
		final TreeViewer calls = page.callHierarchyViewer;
		// Expanding creates the tree items below the root, so find can also reach nested calls
		// such as 903/904.
		calls.expandAll();
		calls.setSelection(new StructuredSelection(find(calls, callID)), true);
		// Sets are matched by display name; a name with no matching set is left out rather than
		// causing a failure.
		final List<?> sets = ((List<ParameterSetTO>) page.parameterSetsViewer.getInput()).stream()
				.filter(ps -> List.of(parameterSets).contains(ps.getName().getDisplayText())).collect(Collectors.toList());
		page.parameterSetsViewer.setSelection(new StructuredSelection(sets));
	}

	private static CPComposedCallTO find(final TreeViewer calls, final String callID) {
		// Walks the items of every root depth first and keeps the data that are composed calls. It
		// returns the first call with the given call ID, and get() throws NoSuchElementException
		// if none matches.
		return Arrays.stream(calls.getTree().getItems()).flatMap(i -> flatten(i).stream())
				.map(i -> i.getData()).filter(d -> d instanceof CPComposedCallTO)
				.map(CPComposedCallTO.class::cast).filter(c -> callID.equals(c.getCallID())).findFirst().get();
	}

	private static List<TreeItem> flatten(final TreeItem item) {
		// The item itself comes first in the list, so the result is in pre-order: each parent
		// before its children.
		final List<TreeItem> all = new ArrayList<>(List.of(item));
		for (final TreeItem child : item.getItems()) {
			all.addAll(flatten(child));
		}
		return all;
	}

	private List<String> variants() {
		// Formats each child of 901 whose name starts with BrakeTest_ as its name followed by its
		// parameterSet properties, e.g. BrakeTest_Wet:parameterSet.903=908; the pairs follow the
		// order of the properties map.
		return model.children("901").stream().filter(e -> e.name().startsWith("BrakeTest_"))
				.map(e -> e.name() + ":" + e.props().entrySet().stream().filter(p -> p.getKey().startsWith("parameterSet."))
						.map(p -> p.getKey() + "=" + p.getValue()).collect(Collectors.joining(",")))
				.collect(Collectors.toList());
	}

	@Test
	public void variantsOfTheTestCaseAppearNextToIt() {
		open("902");
		// Nothing is picked yet, so the page cannot finish.
		assertFalse(page.isPageComplete());

		pick("903", "Wet", "Ice");

		assertTrue(page.isPageComplete());
		assertTrue(wizard.performFinish());
		// One variant is created for each chosen set, named after that set, and each assigns its
		// set to call 903.
		assertEquals(List.of("BrakeTest_Wet:parameterSet.903=908", "BrakeTest_Ice:parameterSet.903=909"), variants());
	}

	@Test
	public void callBelowACallGetsItsOwnAssignmentNextToTheCopiedOnes() {
		open("902");
		// Item 0 is the test case's own root call, and its first called entry is the call of
		// Brake.
		final CPComposedCallTO brake = ((CPComposedCallTO) page.callHierarchyViewer.getTree().getItem(0).getData())
				.getCalled().get(0);
		assertEquals("Dry", brake.getAssignedParameterSet().getName().getDisplayText());
		assertEquals("903/904", brake.getCalled().get(0).getCallID());

		pick("903/904", "Hard");
		assertTrue(wizard.performFinish());

		// The variant keeps the copied Dry assignment for 903 and adds its own entry for the
		// nested call 903/904 with Hard.
		assertEquals(List.of("BrakeTest_Hard:parameterSet.903=907,parameterSet.903/904=914"), variants());
	}

	@Test
	public void choosingAnotherTestCaseShowsItsCallTree() {
		open("902");
		pick("903", "Wet");

		// Switching the test case rebuilds the tree with the new case at its root and clears the
		// sets viewer, so the earlier pick of Wet does not carry over.
		page.setLegacyTestCase(model.browserTO(model.get("911")));

		final CPComposedCallTO root = (CPComposedCallTO) page.callHierarchyViewer.getTree().getItem(0).getData();
		assertEquals("911", root.getReferredTestFlow().getId());
		assertEquals(null, page.parameterSetsViewer.getInput());
	}
}

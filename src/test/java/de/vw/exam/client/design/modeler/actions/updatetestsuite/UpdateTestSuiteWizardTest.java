/*
 * Runs the Update TestSuite wizard inside a real WizardDialog against a model read from
 * stubs/model.txt, and checks the test suites it writes. Setup connects a StubExamServer over that
 * model and puts in place a bare workbench object, so the tree labels can find a display. Teardown
 * disposes the shell and undoes both steps. Tests open the wizard on a package, move between pages
 * with showPage and click nodes in each page's update tree. They then either inspect the trees or
 * finish and read the resulting elements from the model. finish waits for a change notification
 * about package 1000 before the model is read.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.ParentTestSuiteUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.UpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.ParentTestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteTO;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.Workbench;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Update TestSuite wizard in a wizard dialog, against the stand-in server with the shipped model: package
 * "Vehicle" (1000) holds "Body Control" with its suite (parent Regression_SUITE, derived from Basic_SUITE),
 * "infotainment" with "route guidance" below it, both without suites, and "Documents" without test cases.
 */
public class UpdateTestSuiteWizardTest {

	private StubModel model;
	private Shell shell;
	private WizardDialog dialog;
	private UpdateTestSuiteWizard wizard;

	@Before
	public void setUp() throws Exception {
		// The model is read again for each test, so what one test's finish writes does not reach
		// the next test.
		try (FileReader in = new FileReader("stubs/model.txt")) {
			model = StubModel.read(in);
		}
		// The wizard reaches the server through the ExamServerRepo singleton, so it has to be
		// connected before open is called.
		ExamServerRepo.INSTANCE.connect(new StubExamServer(model));
		setWorkbenchDisplay(Display.getDefault());
		shell = new Shell(Display.getDefault());
	}

	@After
	public void tearDown() throws Exception {
		shell.dispose();
		// Resetting the workbench to null and disconnecting the server keeps this test's
		// singletons away from later tests.
		setWorkbenchDisplay(null);
		ExamServerRepo.INSTANCE.connect(null);
	}

	/**
	 * The tree label providers take their colours from the workbench's display; without a running workbench, a
	 * workbench object that has only the display stands in.
	 */
	private static void setWorkbenchDisplay(final Display display) throws Exception {
		Object workbench = null;
		if (display != null) {
			// allocateInstance creates a Workbench without running any constructor, leaving every
			// field at its default except display, which is set below by reflection.
			final Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
			unsafe.setAccessible(true);
			workbench = unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null),
					Workbench.class);
			final Field field = Workbench.class.getDeclaredField("display");
			field.setAccessible(true);
			field.set(workbench, display);
		}
		// The static instance field is set to the bare object, or back to null when the display is
		// null.
		final Field instance = Workbench.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, workbench);
	}

	/** Opens the wizard on a package of the model browser. */
	private void open(final String pkgId) {
		wizard = new UpdateTestSuiteWizard();
		wizard.init(null, new StructuredSelection(model.browserTO(model.get(pkgId))));
		// create builds the dialog's controls and pages without opening a window, so the test can
		// then move between pages with showPage.
		dialog = new WizardDialog(shell, wizard);
		dialog.create();
	}

	/** Finishes the wizard and waits for its server job to tell the browser. */
	private void finish() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// Only elementContentsModified for element 1000 counts the latch down, and the other
		// notifications are ignored.
		final IElementChangedListener listener = new IElementChangedListener() {
			@Override
			public void elementCreated(final ModelElementTO element, final ModelElementTO parent) {
			}

			@Override
			public void elementModified(final ModelElementTO element) {
			}

			@Override
			public void elementContentsModified(final ModelElementTO element) {
				if ("1000".equals(element.getId())) {
					done.countDown();
				}
			}
		};
		// The listener is registered before performFinish, so a notification sent as soon as the
		// job ends is not missed.
		ElementChangedNotifier.addElementChangedListener(listener);
		try {
			assertTrue(wizard.performFinish());
			// The latch waits up to 20 seconds for that notification, and a timeout fails the test
			// with this message.
			assertTrue("the job ends and reports the start package", done.await(20, TimeUnit.SECONDS));
		} finally {
			// Removing the listener in finally means the static notifier does not call into this
			// test after it ends.
			ElementChangedNotifier.removeElementChangedListener(listener);
		}
	}

	private static TestSuiteUpdateNode node(final UpdateTree tree, final String name) {
		// Looks in both the stored and the transient suite nodes of the tree, and orElseThrow
		// fails the test if no node has the name.
		return Stream.concat(tree.getAllTSNodes().stream(), tree.getAllTransientTSNodes().stream())
				.filter(n -> n.getName().equals(name)).findFirst().orElseThrow();
	}

	private static List<String> names(final UpdateTree tree) {
		// Names of all nodes, sorted so that comparisons do not depend on tree order.
		return Stream.concat(tree.getAllTSNodes().stream(), tree.getAllTransientTSNodes().stream())
				.map(TestSuiteUpdateNode::getName).sorted().collect(Collectors.toList());
	}

	/** @return the model's only test suite of that name */
	private StubModel.Element suite(final String name) {
		// Scans every model element and asserts that exactly one test suite has the name, so a
		// duplicate created by a finish fails here with the name as message.
		final List<StubModel.Element> found = model.all().stream()
				.filter(e -> e.kind() == ElementKind.TEST_SUITE && name.equals(e.name())).collect(Collectors.toList());
		assertEquals(name, 1, found.size());
		return found.get(0);
	}

	@Test
	public void wizardCreatesAndUpdatesTheTestSuitesOfThePackageTree() throws Exception {
		open("1000");
		dialog.showPage(wizard.page2);
		final ParentTestSuiteUpdateTree parents = wizard.page2.getUpdateTree();
		// Documents has no test cases, so no Documents_SUITE is listed.
		assertEquals(Arrays.asList("BodyControl_SUITE", "Infotainment_SUITE", "Routeguidance_SUITE", "Vehicle_SUITE"),
				names(parents));
		// The parent list starts with just 1031, the parent that the existing suite already has.
		assertEquals(Collections.singletonList("1031"),
				wizard.page2.parentTSList.getObjectList().stream().map(UTTestSuiteTO::getId)
						.collect(Collectors.toList()));
		// Regression_SUITE is selected in the list: make it a parent of the new infotainment suite
		wizard.page2.clickOn(node(parents, "Infotainment_SUITE"));

		dialog.showPage(wizard.page3);
		// HIL_Rig, the link of the Body Control suite, is selected: link the new Vehicle suite to it too
		wizard.page3.clickOn(node(wizard.page3.getUpdateTree(), "Vehicle_SUITE"));

		dialog.showPage(wizard.page4);
		// The value goes into page 4's attribute map; below, only the infotainment suite ends up
		// with ECU set to HeadUnit.
		wizard.page4.getAttributeValues().put("ECU", "HeadUnit");
		// With sorting selected, the test cases of BodyControl_SUITE come back as 1003, 1002,
		// against 1002, 1003 when the defaults are used.
		wizard.sortButton.setSelection(true);
		finish();

		final StubModel.Element vehicle = suite("Vehicle_SUITE");
		assertEquals("1000", vehicle.parent());
		// The link picked on page 3 appears as the only system configuration, 1040.
		assertEquals(Collections.singletonList("1040"), vehicle.list("systemConfigurations"));
		// Vehicle has no basic suite above it, so no ECU attribute is written for it.
		assertEquals(null, vehicle.get("attribute.ECU"));
		final StubModel.Element infotainment = suite("Infotainment_SUITE");
		// The infotainment suite sits below 1005, has base suite 1031 from page 2, and carries ECU
		// from page 4 plus Release 1.0, which no step here sets.
		assertEquals(Arrays.asList("1005", "[1031]", "HeadUnit", "1.0"), Arrays.asList(infotainment.parent(),
				infotainment.list("baseTestSuites").toString(), infotainment.get("attribute.ECU"),
				infotainment.get("attribute.Release")));
		assertEquals("1007", suite("Routeguidance_SUITE").parent());
		final StubModel.Element body = suite("BodyControl_SUITE");
		assertEquals(Arrays.asList("1003", "1002"), body.list("testCases"));
		// The existing suite keeps its own ECU value BCM, because it was not checked on page 4.
		assertEquals("BCM", body.get("attribute.ECU"));
	}

	@Test
	public void finishOnTheFirstPageUsesTheDefaults() throws Exception {
		open("1000");
		// Finishing from the first page creates the suites without the parents, links or sorting
		// that the later pages could add.
		finish();
		assertEquals("1000", suite("Vehicle_SUITE").parent());
		assertEquals(Collections.emptyList(), suite("Infotainment_SUITE").list("baseTestSuites"));
		assertEquals("1007", suite("Routeguidance_SUITE").parent());
		assertEquals(Arrays.asList("1002", "1003"), suite("BodyControl_SUITE").list("testCases"));
		// A package without test cases gets no suite.
		assertTrue(model.all().stream().noneMatch(e -> "Documents_SUITE".equals(e.name())));
	}

	@Test
	public void treesAreRebuiltOnlyWhenThePackageChanges() {
		open("1000");
		dialog.showPage(wizard.page2);
		final ParentTestSuiteUpdateTree tree = wizard.page2.getUpdateTree();
		final TestSuiteUpdateNode infotainment = node(tree, "Infotainment_SUITE");
		// Regression_SUITE becomes a parent of the infotainment suite, and this choice must
		// survive going back to page 1 and forward again.
		wizard.page2.clickOn(infotainment);
		dialog.showPage(wizard.page1);
		dialog.showPage(wizard.page2);
		// Page 2 returns the same tree object, and the node still has its one parent.
		assertSame(tree, wizard.page2.getUpdateTree());
		assertEquals(1, infotainment.getFinalParentTestSuiteNodes().size());

		dialog.showPage(wizard.page1);
		// After the package changes on page 1, page 2 builds a new tree rooted at 1005, holding
		// only the suites of that subtree.
		wizard.page1.setPackage(model.browserTO(model.get("1005")));
		dialog.showPage(wizard.page2);
		assertNotSame(tree, wizard.page2.getUpdateTree());
		assertEquals("1005", wizard.page2.getUpdateTree().getRootPkgNode().getId());
		assertEquals(Arrays.asList("Infotainment_SUITE", "Routeguidance_SUITE"), names(wizard.page2.getUpdateTree()));
	}

	@Test
	public void onlyParentsThatNoSuiteHadCanBeRemoved() throws Exception {
		open("1000");
		dialog.showPage(wizard.page2);
		final ParentTestSuiteUpdateTree tree = wizard.page2.getUpdateTree();
		final UTTestSuiteTO regression = wizard.page2.parentTSList.getObjectList().get(0);
		// Regression_SUITE came from the model, so its remove button is disabled, and a direct
		// removeParentTestSuite call is ignored too: the map keeps it and BodyControl_SUITE still
		// derives from it.
		assertFalse(wizard.page2.parentTSList.getRemoveButton().isEnabled());
		tree.removeParentTestSuite(regression);
		assertTrue(tree.getAllParentTestSuites().containsKey(regression));
		assertTrue(node(tree, "BodyControl_SUITE").getUTTestSuiteTO().getBaseTestSuites().contains(regression));

		// Suite 1032 is fetched from the server as a second parent that no suite uses yet;
		// getTestSuite returns a map keyed by id.
		final UTTestSuiteTO smoke = (UTTestSuiteTO) ExamServerRepo.INSTANCE.srv().updateTestSuite()
				.getTestSuite("1032").get("1032");
		final ParentTestSuiteUpdateNode smokeNode = tree.addOrFindNewParentTestSuite(smoke);
		tree.setSelectedParentTestSuiteNode(smokeNode);
		final TestSuiteUpdateNode vehicle = node(tree, "Vehicle_SUITE");
		// checkOn assigns the selected new parent to Vehicle_SUITE, which counts as one new use.
		tree.checkOn(vehicle);
		assertEquals(1, smokeNode.getNewUseSize());
		// A parent added in the wizard can be removed, and the removal also clears it from
		// Vehicle_SUITE's final parents and base suites.
		tree.removeParentTestSuite(smoke);
		assertFalse(tree.getAllParentTestSuites().containsKey(smoke));
		assertTrue(vehicle.getFinalParentTestSuiteNodes().isEmpty());
		assertTrue(vehicle.getUTTestSuiteTO().getBaseTestSuites().isEmpty());
	}

	@Test
	public void attributesAreWrittenOnlyForSuitesDerivedFromABasicSuite() {
		open("1000");
		dialog.showPage(wizard.page2);
		wizard.page2.clickOn(node(wizard.page2.getUpdateTree(), "Infotainment_SUITE"));
		dialog.showPage(wizard.page3);
		dialog.showPage(wizard.page4);
		final UpdateTree tree = wizard.page4.getUpdateTree();
		// a new suite derived from Basic_SUITE takes the attributes by default, an existing one when checked
		assertTrue(node(tree, "Infotainment_SUITE").getUTTestSuiteTO().isWriteMetadata());
		final TestSuiteUpdateNode body = node(tree, "BodyControl_SUITE");
		assertFalse(body.getUTTestSuiteTO().isWriteMetadata());
		wizard.page4.clickOn(body);
		assertTrue(body.getUTTestSuiteTO().isWriteMetadata());
		// a suite with no basic suite above it cannot be checked
		final TestSuiteUpdateNode vehicle = node(tree, "Vehicle_SUITE");
		// Clicking a suite with no basic suite above it leaves the three-state flag null and
		// metadata writing off.
		wizard.page4.clickOn(vehicle);
		assertEquals(null, vehicle.isUseAttributeTemplate());
		assertFalse(vehicle.getUTTestSuiteTO().isWriteMetadata());
		// The wizard holds exactly the attribute keys ECU and Release, and TreeSets make the
		// comparison ignore order.
		assertEquals(new TreeSet<>(Arrays.asList("ECU", "Release")), new TreeSet<>(
				wizard.getTestSuiteCTO().getMetadata().stream().map(m -> m.getKey()).collect(Collectors.toList())));
	}
}

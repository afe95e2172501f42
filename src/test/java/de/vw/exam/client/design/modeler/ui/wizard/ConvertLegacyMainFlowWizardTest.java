/*
 * Drives the legacy-case conversion wizard on a real SWT shell against a StubExamServer loaded
 * from stubs/model.txt. setUp builds a fresh model, connects the global ExamServerRepo to it, then
 * initialises the wizard, adds its pages and creates the first page's controls; tearDown disposes
 * the shell and disconnects the repository. Tests fill the page through its widgets and then call
 * convert. That helper sends the wizard's choices straight to the server's conversion call and
 * returns what the server answers, and the model is then inspected.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.MainFlowTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.io.FileReader;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The wizard that converts several legacy test cases: its merge and name rules, and the conversion with what it
 * answers, against the stand-in server.
 */
public class ConvertLegacyMainFlowWizardTest {

	/**
	 * The model is kept beside the server so tests can read stored elements directly, such as
	 * parameter sets or a lookup by full name.
	 */
	private StubModel model;
	private StubExamServer server;
	private Shell shell;
	private ConvertLegacyMainFlowWizard wizard;
	private ConvertLegacyMainFlowWizardPage page;

	@Before
	public void setUp() throws Exception {
		// The file is read again in each setUp, so every test starts from an unchanged model even
		// though conversions add elements to it.
		try (FileReader in = new FileReader("stubs/model.txt")) {
			model = StubModel.read(in);
		}
		server = new StubExamServer(model);
		// The wizard is given no server of its own, so the shared repository is connected before
		// the wizard is built.
		ExamServerRepo.INSTANCE.connect(server);
		shell = new Shell(Display.getDefault());
		wizard = new ConvertLegacyMainFlowWizard(ElementKind.LEGACY_TEST_CASE);
		// These are the calls a wizard dialog would make; page widgets such as name and
		// mergeTestFlows exist only after createControl.
		wizard.init(null, null);
		wizard.addPages();
		page = (ConvertLegacyMainFlowWizardPage) wizard.getPages()[0];
		page.createControl(shell);
	}

	@After
	public void tearDown() {
		shell.dispose();
		// Connecting null clears the shared singleton so the next test does not reach this server.
		ExamServerRepo.INSTANCE.connect(null);
	}

	private void selectPackage(final String id) {
		// modifyText(null) is called as the text listener would be, so the page recomputes its
		// error message and completeness after the package is set.
		page.setPackage(model.browserTO(model.get(id)));
		page.modifyText(null);
	}

	private List<MainFlowTO> convert(final String... ids) throws Exception {
		// In merge mode the entered name is sent for the single new test case; otherwise null is
		// sent and each result keeps its legacy name with a suffix, for example
		// TestCases.OldPumpLow_New.
		return server.param().convertLegacyMainFlowToMainFlow(Arrays.asList(ids),
				wizard.isMerge() ? wizard.getName() : null, wizard.getParentPackageId(), wizard.isMerge());
	}

	private List<String> parameterized(final String flowId) {
		// Returns, in model order, the names of all elements whose parameterizes list contains
		// flowId, that is, the parameter sets attached to that flow.
		return model.all().stream().filter(e -> e.list("parameterizes").contains(flowId)).map(StubModel.Element::name)
				.collect(Collectors.toList());
	}

	@Test
	public void mergingNeedsAPythonNameAndAPackageAndMakesOneTestCaseWithAllParameterSets() throws Exception {
		assertEquals("Create TestCase from LegacyTestCase", wizard.getWindowTitle());
		assertTrue(wizard.isMerge());
		// Finish fails at first because merge mode needs a name and it is still empty.
		assertFalse(wizard.performFinish());
		page.name.setText("Pump levels");
		assertEquals("The name must start with a letter or '_' and contain only letters, digits and '_'.",
				page.getErrorMessage());
		page.name.setText("PumpLevels");
		assertEquals("Please select a package.", page.getErrorMessage());
		assertFalse(page.isPageComplete());

		// With a valid name, only the package is missing; selecting it completes the page.
		selectPackage("800");

		assertTrue(page.isPageComplete());
		assertTrue(wizard.performFinish());
		// Two sources merged give one result whose full name joins the package name Conversions
		// with the entered name and whose parameter sets come from both sources.
		final MainFlowTO merged = convert("820", "821").get(0);
		assertEquals("Conversions.PumpLevels", merged.getFullname().getDisplayText());
		assertEquals(ElementKind.TEST_CASE, merged.getType());
		assertEquals(Arrays.asList("LowPressure", "HighPressure"), parameterized(merged.getId()));
	}

	@Test
	public void oneEachTakesNoNameAndKeepsTheLegacyNames() throws Exception {
		page.mergeTestFlows.setSelection(false);
		page.dontMergetestFlows.setSelection(true);
		// Setting a selection in code fires no event, so the Selection listener is run by hand; it
		// disables the name field.
		page.dontMergetestFlows.notifyListeners(SWT.Selection, new Event());
		assertFalse(page.name.getEnabled());
		selectPackage("2");

		assertTrue(page.isPageComplete());
		assertFalse(wizard.isMerge());
		assertEquals(Arrays.asList("TestCases.OldPumpLow_New", "TestCases.OldPumpHigh_New"),
				convert("820", "821").stream().map(f -> f.getFullname().getDisplayText()).collect(Collectors.toList()));
	}

	@Test
	public void theServerMergesOnlyLegacyTestCasesWithAUniformDiagram() throws Exception {
		page.name.setText("PumpAll");
		selectPackage("800");

		// The server must refuse both pairs; its message may mention either a non-uniform diagram
		// or a merge, so both words are accepted.
		for (final String[] ids : new String[][] { { "820", "822" }, { "822", "823" } }) {
			try {
				convert(ids);
				fail();
			} catch (final ExamException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("uniform") || e.getMessage().contains("merged"));
			}
		}
		// A refused merge leaves no element under the requested full name.
		assertNull(model.byFullname("Conversions.PumpAll"));
	}
}

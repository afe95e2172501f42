/*
 * Runs the model browser's convert handlers against a StubExamServer read from stubs/model.txt.
 * Each result is checked through the server's modeler and through the element-change events the
 * handlers fire. setUp connects the server to ExamServerRepo and registers a listener that records
 * each event as a short string; tearDown undoes both and disposes the shell, so every test sees
 * only its own events. run passes the selection, the optional active shell and an optional "type"
 * parameter to a handler. Confirmation dialogs are answered by calling answer before run, so the
 * reply is already scheduled when the dialog opens.
 */
package de.vw.exam.client.design.modeler.actions.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.vw.exam.client.design.modeler.actions.WizardTestSupport;
import de.vw.exam.client.design.modeler.command.ConvertLegacyMainFlowToNewCommand;
import de.vw.exam.client.design.modeler.command.ConvertParamClsToGroupCommand;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.AdminCaseTO;
import de.vw.exam.shared.ws1.base.InterfaceTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ParameterGroupTO;
import de.vw.exam.shared.ws1.base.TestCaseTO;
import de.vw.exam.shared.ws1.base.TestLogicTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The convert commands of the model browser against the stand-in server: each conversion changes the model and
 * reports the converted element; the class conversion asks first, and the operation's menu hides its own type.
 */
public class ConvertCommandsTest {

	private StubExamServer server;
	private final List<String> events = new ArrayList<>();
	/**
	 * Events are recorded as "created <name> in <parentId>", "modified <id> <type>" or "contents
	 * <id> <type>", so tests can compare the exact order and count.
	 */
	private final IElementChangedListener listener = new IElementChangedListener() {
		@Override
		public void elementCreated(final ModelElementTO element, final ModelElementTO parent) {
			events.add("created " + element.getName().getDisplayText() + " in " + parent.getId());
		}

		@Override
		public void elementModified(final ModelElementTO element) {
			events.add("modified " + element.getId() + " " + element.getType());
		}

		@Override
		public void elementContentsModified(final ModelElementTO element) {
			events.add("contents " + element.getId() + " " + element.getType());
		}
	};
	private Shell shell;
	private String dialogText;

	@Before
	public void setUp() throws Exception {
		// FileReader resolves the path against the working directory, so the tests must run from
		// the directory that holds stubs.
		try (FileReader in = new FileReader("stubs/model.txt")) {
			server = new StubExamServer(StubModel.read(in));
		}
		ExamServerRepo.INSTANCE.connect(server);
		ElementChangedNotifier.addElementChangedListener(listener);
	}

	@After
	public void tearDown() {
		ElementChangedNotifier.removeElementChangedListener(listener);
		// Connecting null clears the repository's server again after the test.
		ExamServerRepo.INSTANCE.connect(null);
		if (shell != null) {
			shell.dispose();
		}
	}

	private BrowserElementTO element(final String id) throws Exception {
		return server.modeler().findById(Collections.singletonList(id)).get(0);
	}

	private List<String> children(final String id) throws Exception {
		// Renders each child as "<type> <name>", e.g. "SEQUENCE_DIAGRAM PreparePump", so child
		// lists compare as plain strings.
		return server.modeler().getChildren(element(id)).stream()
				.map(c -> c.getType() + " " + c.getName().getDisplayText()).collect(Collectors.toList());
	}

	private void run(final AbstractHandler handler, final String type, final ISelection selection)
			throws ExecutionException {
		final EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable("selection", selection);
		// activeShell is added only when answer has created a shell, so only the tests that answer
		// a dialog supply one.
		if (shell != null) {
			context.addVariable("activeShell", shell);
		}
		// A null type gives an empty parameter map; the two command classes are run this way.
		handler.execute(new ExecutionEvent(null, type == null ? Collections.emptyMap()
				: Collections.singletonMap("type", type), null, context));
	}

	private void run(final AbstractHandler handler, final String type, final String... ids) throws Exception {
		final List<Object> selected = new ArrayList<>();
		for (final String id : ids) {
			selected.add(element(id));
		}
		run(handler, type, new StructuredSelection(selected));
	}

	/** Answers the next dialog with the given title by the given button, keeping its message. */
	private void answer(final String title, final String button) {
		// The shell is created once per test and reused for later answers; tearDown disposes it.
		if (shell == null) {
			shell = new Shell(Display.getDefault());
		}
		// The timer looks every 50 ms for a visible shell with the given title and reschedules
		// itself while none is found, so the reply fits however long the dialog takes to open.
		Display.getDefault().timerExec(50, new Runnable() {
			@Override
			public void run() {
				final Shell dialog = Arrays.stream(Display.getDefault().getShells())
						.filter(s -> title.equals(s.getText()) && s.isVisible()).findFirst().orElse(null);
				if (dialog == null) {
					Display.getDefault().timerExec(50, this);
					return;
				}
				final List<Control> all = WizardTestSupport.all(dialog, Control.class);
				// The texts of all labels are joined into dialogText so tests can assert on the
				// dialog's message afterwards.
				dialogText = all.stream().filter(c -> c instanceof Label).map(c -> ((Label) c).getText())
						.collect(Collectors.joining());
				// The "&" mnemonic markers are removed before comparing, so "Yes" also matches a
				// button labelled "&Yes".
				all.stream().filter(c -> c instanceof Button && button.equals(((Button) c).getText().replace("&", "")))
						.findFirst().get().notifyListeners(SWT.Selection, new Event());
			}
		});
	}

	@Test
	public void aTestFlowBecomesAnotherKind() throws Exception {
		run(new ConvertTo(), "ADMIN_CASE", "801");

		assertTrue(element("801") instanceof AdminCaseTO);
		// A kind change reports a modification and then a contents change of the same element,
		// already typed ADMIN_CASE.
		assertEquals(Arrays.asList("modified 801 ADMIN_CASE", "contents 801 ADMIN_CASE"), events);
	}

	@Test
	public void aLibraryBecomesATestLogicAndBack() throws Exception {
		run(new ConvertModelDomain(), "TEST_LOGIC", "804");
		assertTrue(element("804") instanceof TestLogicTO);

		run(new ConvertModelDomain(), "LIBRARY", "804");
		assertEquals(ElementKind.LIBRARY, element("804").getType());
		// The domain changes report only modifications, one for each run.
		assertEquals(Arrays.asList("modified 804 TEST_LOGIC", "modified 804 LIBRARY"), events);
	}

	@Test
	public void theDiagramOfAMainFlowChangesItsKindOrIsMade() throws Exception {
		run(new ConvertDiagramType(), "SD", "805");
		run(new ConvertDiagramType(), "AD", "822");

		assertEquals(Arrays.asList("SEQUENCE_DIAGRAM PreparePump"), children("805"));
		assertEquals(Arrays.asList("ACTIVITY_DIAGRAM OldPumpIdle"), children("822"));
		// Each diagram run reports modified and then contents for its element.
		assertEquals(Arrays.asList("modified 805 ADMIN_CASE", "contents 805 ADMIN_CASE", "modified 822 LEGACY_TEST_CASE",
				"contents 822 LEGACY_TEST_CASE"), events);
	}

	@Test
	public void aClassBecomesAnInterfaceAfterTheImpactQuestionAndNoChangesNothing() throws Exception {
		answer("Refactoring", "No");
		run(new ConvertClassOrInterface(), "INTERFACE", "810");

		// Answering No leaves the class as it was: same type, same operation implementations, and
		// no events at all.
		assertTrue(dialogText, dialogText.contains("referenced in 1 SystemConfigurations and has 3 relations"));
		assertEquals(ElementKind.IMPLEMENTATION_CLASS, element("810").getType());
		assertEquals(Arrays.asList("OPERATION_IMPLEMENTATION pump", "OPERATION_IMPLEMENTATION drain"), children("810"));
		assertTrue(events.isEmpty());

		answer("Refactoring", "Yes");
		run(new ConvertClassOrInterface(), "INTERFACE", "810");

		assertTrue(element("810") instanceof InterfaceTO);
		assertEquals(Arrays.asList("OPERATION_DECLARATION pump", "OPERATION_DECLARATION drain"), children("810"));
		// 812 has no children once 810 is an interface.
		assertTrue(children("812").isEmpty());
		answer("Refactoring", "Yes");
		run(new ConvertClassOrInterface(), "IMPLEMENTATION_CLASS", "810");
		// The conversion back asks again, but the interface message leaves out the reference count
		// shown when converting the class.
		assertTrue(dialogText, dialogText.startsWith("The interface will be converted into an implementation class."));
		assertFalse(dialogText, dialogText.contains("referenced in"));
		assertEquals(Arrays.asList("OPERATION_IMPLEMENTATION pump", "OPERATION_IMPLEMENTATION drain"), children("810"));
	}

	@Test
	public void anOperationImplementationChangesItsTypeAndTheMenuOffersOnlyTheOther() throws Exception {
		final OperationImplementationPropertyTester tester = new OperationImplementationPropertyTester();
		// The tester accepts a list of elements as well as a single element; 811 starts with type
		// PYTHON.
		assertTrue(tester.test(Arrays.asList(element("811")), "implType", null, "PYTHON"));

		run(new ConvertOperationImplType(), "SD", "811");

		final BrowserElementTO op = element("811");
		assertTrue(tester.test(op, "implType", null, "SD"));
		// After the change PYTHON no longer matches for 811, and 312 and 810 do not match either.
		assertFalse(tester.test(Arrays.asList(op), "implType", null, "PYTHON"));
		assertFalse(tester.test(element("312"), "implType", null, "PYTHON"));
		assertFalse(tester.test(element("810"), "implType", null, "SD"));
		assertEquals(Arrays.asList("SEQUENCE_DIAGRAM pump"), children("811"));
		// Changing an implementation type fires only a contents event.
		assertEquals(Arrays.asList("contents 811 OPERATION_IMPLEMENTATION"), events);
	}

	@Test
	public void aConversionTheServerRefusesOrWithoutServerFails() throws Exception {
		try {
			// Each test starts from the model file, so 811 is still PYTHON here; the server's
			// refusal reaches the caller as an ExecutionException carrying its message.
			run(new ConvertOperationImplType(), "PYTHON", "811");
			fail();
		} catch (final ExecutionException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("pump is implemented by PYTHON already"));
		}
		ExamServerRepo.INSTANCE.connect(null);
		try {
			// element still works after the disconnect because it queries the server field
			// directly, not the repository.
			run(new ConvertTo(), "ADMIN_CASE", new StructuredSelection(element("801")));
			fail();
		} catch (final ExecutionException e) {
			assertEquals("No server connection available", e.getMessage());
		}
	}

	@Test
	public void oneLegacyMainFlowBecomesAMainFlowInItsPackage() throws Exception {
		// The tree path runs from 1 through 800 to 820, and the new main flow is created in 800,
		// the parent of 820 on that path.
		final TreePath path = new TreePath(new Object[] { element("1"), element("800"), element("820") });
		run(new ConvertLegacyMainFlowToNewCommand(), null, new TreeSelection(path));

		// The converted flow is found by its full name, which adds "_New" to the old name.
		final BrowserElementTO created = server.modeler().findByFullname("Conversions.OldPumpLow_New").get(0);
		assertTrue(created instanceof TestCaseTO);
		assertEquals(Arrays.asList("SEQUENCE_DIAGRAM OldPumpLow_New"), children(created.getId()));
		assertEquals(Arrays.asList("created OldPumpLow_New in 800"), events);
		assertTrue(children("820").isEmpty());
	}

	@Test
	public void parameterClassesBecomeParameterGroupsAfterTheConfirmation() throws Exception {
		// Answering No leaves 826 a parameter class and fires no events, so events holds only the
		// Yes run.
		answer("Confirm convert", "No");
		run(new ConvertParamClsToGroupCommand(), null, "826", "827");
		assertEquals(ElementKind.PARAMETER_CLASS, element("826").getType());

		answer("Confirm convert", "Yes");
		run(new ConvertParamClsToGroupCommand(), null, "826", "827");

		assertTrue(dialogText, dialogText.contains("This cannot be undone!"));
		assertTrue(element("826") instanceof ParameterGroupTO);
		// The Yes run converts both selected classes and reports one modification for each.
		assertEquals(Arrays.asList("modified 826 PARAMETER_GROUP", "modified 827 PARAMETER_GROUP"), events);
	}
}

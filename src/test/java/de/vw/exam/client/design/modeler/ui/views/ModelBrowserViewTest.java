/*
 * Runs the model browser view without a workbench. setUp builds and connects a server from
 * stubs/model.txt and gives the view a proxy site whose page, workspace and services are proxies
 * around a real CommandManager. The workspace root lists one project that answers hasNature only
 * for the EXAM nature and forwards its other calls to a project named Demo. The view hands its
 * tree viewer back through setSelectionProvider, which is how the tests reach it. Tests read rows
 * through item(), run command handlers through run(), and report model changes through
 * ElementChangedNotifier.
 */
package de.vw.exam.client.design.modeler.ui.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.vw.exam.client.common.browser.BrowserToggleHandler;
import de.vw.exam.client.common.browser.filter.FilterKindHandler;
import de.vw.exam.client.design.modeler.ui.editors.richtext.ExamRichTextEditorInput;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.project.EXAMProjectNature;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.base.AttachedFileTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;

import java.io.FileReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.commands.ToggleState;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The model browser over the stand-in server, in a site with one open EXAM project "Demo": browsing, the quick
 * search, the kind filter with its toggle, showing an element, following the active editor, and refreshing on model
 * changes.
 */
public class ModelBrowserViewTest {

	/**
	 * ID of the filter toggle command; setUp adds a state that is on, and BrowserToggleHandler
	 * flips it in the filter test.
	 */
	private static final String FILTER = "command.modeler.toggleFilterInBrowserView.nonRestricted";
	/**
	 * The link searched for in the quick search test; it is expected to find LoginTest, ID 300.
	 */
	private static final String UUID_300 = "5f2c9a1e-3b7d-4c21-9e0a-1d2f3a4b5c60";

	/**
	 * One manager serves both the command service proxy and run(), so handlers see the toggle
	 * states added in setUp and in the tests.
	 */
	private final CommandManager commands = new CommandManager();
	/**
	 * Answers for the workbench page proxy, empty until a test puts getActiveEditor into it. Each
	 * getPage call wraps this same live map, so later puts take effect.
	 */
	private final Map<String, Object> page = new HashMap<>();
	private StubExamServer server;
	private Shell shell;
	private ModelBrowserView view;
	private TreeViewer viewer;

	/** A proxy answering the methods named in the map, and null, false or 0 to the others. */
	@SuppressWarnings("unchecked")
	private static <T> T fake(final Class<T> type, final Map<String, Object> answers) {
		// Answers equals and hashCode by identity so the proxy behaves as a distinct key. Every
		// other method is looked up by name only, so overloads share one answer. A missing answer
		// for a primitive return type gives false for boolean and 0 otherwise.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			switch (m.getName()) {
			case "equals":
				return p == a[0];
			case "hashCode":
				return System.identityHashCode(p);
			default:
				final Object answer = answers.get(m.getName());
				if (answer != null || !m.getReturnType().isPrimitive()) {
					return answer;
				}
				return m.getReturnType() == boolean.class ? false : 0;
			}
		});
	}

	@Before
	public void setUp() throws Exception {
		try (FileReader in = new FileReader("stubs/model.txt")) {
			server = new StubExamServer(StubModel.read(in));
		}
		ExamServerRepo.INSTANCE.connect(server);
		// The filter toggle starts on, so a kind chosen through FilterKindHandler is hidden until
		// the toggle is turned off.
		final ToggleState on = new ToggleState();
		on.setValue(true);
		commands.getCommand(FILTER).addState(RegistryToggleState.STATE_ID, on);

		// A one-element array lets the project proxy return the workspace, which is created only
		// after the proxy.
		final IWorkspace[] workspace = new IWorkspace[1];
		final IProject project = fake(IProject.class, Map.of("isOpen", true, "getName", "Demo", "toString", "Demo"));
		final IProject examProject = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProject.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "hasNature":
						// Only the EXAM nature ID gets true, which is what marks Demo as an EXAM
						// project; every other call not handled below is forwarded to the plain
						// project.
						return EXAMProjectNature.NATURE_ID.equals(a[0]);
					case "getWorkspace":
						return workspace[0];
					case "equals":
						return p == a[0];
					default:
						return m.invoke(project, a);
					}
				});
		final IWorkspaceRoot root = fake(IWorkspaceRoot.class, Map.of("getProjects", new IProject[] { examProject }));
		workspace[0] = fake(IWorkspace.class, Map.of("getRoot", root));
		// getCommand is served from the shared manager; every other method returns null.
		final ICommandService commandService = (ICommandService) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { ICommandService.class },
				(p, m, a) -> m.getName().equals("getCommand") ? commands.getCommand((String) a[0]) : null);
		final IViewSite site = (IViewSite) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IViewSite.class }, (p, m, a) -> {
					if (m.getName().equals("getPage")) {
						return fake(IWorkbenchPage.class, page);
					} else if (m.getName().equals("getService")) {
						// Returns the workspace or the command service for those classes, and for
						// any other service class a proxy with no answers.
						return a[0] == IWorkspace.class ? workspace[0]
								: a[0] == ICommandService.class ? commandService : fake((Class<?>) a[0], Map.of());
					}
					// The view registers its tree viewer as the selection provider; keeping it
					// here is how the tests get the viewer.
					if (m.getName().equals("setSelectionProvider")) {
						viewer = (TreeViewer) a[0];
					}
					return m.getName().equals("getShell") ? shell : null;
				});
		// getShell reads this field when called, so the shell must exist before init and
		// createPartControl run.
		shell = new Shell();
		view = new ModelBrowserView();
		view.init(site);
		view.createPartControl(shell);
	}

	@After
	public void tearDown() {
		// Disposes the view before its shell, then disconnects so the next setUp connects a fresh
		// server.
		view.dispose();
		shell.dispose();
		ExamServerRepo.INSTANCE.connect(null);
	}

	/** @return the tree item with that path of labels, the tree expanded; null if there is none */
	private TreeItem item(final String... labels) {
		// expandAll first creates the items under collapsed nodes. Each label then picks the first
		// child with exactly that text, one level down per label, and any label with no match
		// returns null.
		viewer.expandAll();
		TreeItem[] items = viewer.getTree().getItems();
		TreeItem found = null;
		for (final String label : labels) {
			found = Arrays.stream(items).filter(i -> i.getText().equals(label)).findFirst().orElse(null);
			if (found == null) {
				return null;
			}
			items = found.getItems();
		}
		return found;
	}

	private static void waitFor(final BooleanSupplier condition) throws InterruptedException {
		final Display display = Display.getCurrent();
		// Dispatches pending events until the condition holds, sleeping 10 ms only when nothing
		// was pending. It fails after 10 seconds with the condition still false.
		final long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (!display.readAndDispatch()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out");
				}
				Thread.sleep(10);
			}
		}
	}

	/** Types a text into the quick search bar and returns the labels of the rows it offers. */
	private String[] type(final String text) {
		// The rows are read right after setting the text, with no waiting, so they are what the
		// bar offers synchronously.
		view.searchBar.getText().setText(text);
		return Arrays.stream(view.searchBar.getRows().getItems()).map(TableItem::getText).toArray(String[]::new);
	}

	/** Chooses the first row and waits for the search's rows. */
	private String[] chooseFirst() throws InterruptedException {
		// Choosing a link row starts a search that shows "Searching..." in the first row until
		// results arrive; the wait ends when that row changes.
		view.searchBar.choose(view.searchBar.getRows().getItem(0));
		waitFor(() -> !view.searchBar.getRows().getItem(0).getText().equals("Searching..."));
		return Arrays.stream(view.searchBar.getRows().getItems()).map(TableItem::getText).toArray(String[]::new);
	}

	private ModelElementTO selected() {
		return (ModelElementTO) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	/**
	 * The context has no parent and names the view as the active part. The command comes from the
	 * shared manager, so its toggle state is the one the tests set.
	 */
	private void run(final AbstractHandler handler, final String commandId, final Map<String, String> parameters)
			throws Exception {
		final EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_PART_NAME, view);
		handler.execute(new ExecutionEvent(commands.getCommand(commandId), parameters, null, context));
	}

	@Test
	public void browsesTheProjectItsRootPackageAndTheElementsWithNameAndKind() {
		// Rows are labelled "name : kind", starting from the Demo project row.
		final TreeItem root = item("Demo", "Demo : Package");
		assertNotNull(root);
		assertTrue(root.getData() instanceof PackageBrowserTO);
		assertNotNull(item("Demo", "Demo : Package", "Logic : TestLogic", "EnterPassword : TestActivity"));
		final TreeItem test = item("Demo", "Demo : Package", "TestCases : Package", "Login : Package",
				"LoginTest : TestCase");
		assertEquals("300", ((ModelElementTO) test.getData()).getId());
		assertNotNull(item("Demo", "Demo : Package", "Implementation : Package", "ILogin : Interface",
				"login : OperationDeclaration", "user : Argument"));
	}

	@Test
	public void showsTheModelOnlyWhileConnected() {
		// While disconnected the Demo row has no children; reconnecting the same server brings the
		// package tree back.
		ExamServerRepo.INSTANCE.connect(null);
		assertEquals(0, item("Demo").getItemCount());
		ExamServerRepo.INSTANCE.connect(server);
		assertNotNull(item("Demo", "Demo : Package", "TestCases : Package"));
	}

	@Test
	public void quickSearchOffersTheLinkEngineAndSelectsTheChosenHit() throws Exception {
		// A link-shaped text offers only "Search as Link...", and choosing it lists the hit as
		// "name - path". Choosing the hit then selects element 300 in the tree. Plain text offers
		// no rows, and a link to an unknown ID ends in "No element found".
		assertArrayEquals(new String[] { "Search as Link..." }, type("exam://Demo/" + UUID_300));
		assertArrayEquals(new String[] { "LoginTest - TestCases.Login.LoginTest" }, chooseFirst());
		view.searchBar.choose(view.searchBar.getRows().getItem(0));
		assertEquals("300", selected().getId());
		assertEquals("LoginTest : TestCase", viewer.getTree().getSelection()[0].getText());

		assertArrayEquals(new String[0], type("not a link"));
		type("exam://Demo/nothing");
		assertArrayEquals(new String[] { "No element found" }, chooseFirst());
	}

	@Test
	public void quickSearchReportsAFailedSearchAndDropsHitsOfOtherKinds() throws Exception {
		// With only PACKAGE allowed, the hit for 300 (a test case) is dropped and reported as not
		// found. The hit for 10, the Login package, is kept.
		view.searchBar.setElementKinds(EnumSet.of(ElementKind.PACKAGE));
		type("exam://Demo/300");
		assertArrayEquals(new String[] { "No element found" }, chooseFirst());
		type("exam://Demo/10");
		assertArrayEquals(new String[] { "Login - TestCases.Login" }, chooseFirst());

		// After disconnecting, the search failure is reported as a row carrying the error message.
		ExamServerRepo.INSTANCE.connect(null);
		type("exam://Demo/10");
		assertArrayEquals(new String[] { "Search failed: Not connected to an EXAM server" }, chooseFirst());
	}

	@Test
	public void filterHidesAKindWhileTheToggleIsOn() throws Exception {
		final String[] loginTest = { "Demo", "Demo : Package", "TestCases : Package", "Login : Package",
				"LoginTest : TestCase" };
		final String[] oldTest = { "Demo", "Demo : Package", "TestCases : Package", "OldLoginTest : LegacyTestCase" };
		final Map<String, String> testCase = Collections.singletonMap("kind", ElementKind.TEST_CASE.name());
		// The first call hides TEST_CASE while the legacy test case stays visible. Turning the
		// toggle off shows LoginTest again, and on hides it again. A second call for the same kind
		// shows it once more, so each call flips that kind.
		run(new FilterKindHandler(), "command.modeler.modelBrowserViewFilter.nonRestricted", testCase);
		assertNull(item(loginTest));
		assertNotNull(item(oldTest));

		run(new BrowserToggleHandler(), FILTER, Map.of());
		assertNotNull(item(loginTest));
		run(new BrowserToggleHandler(), FILTER, Map.of());
		assertNull(item(loginTest));

		run(new FilterKindHandler(), "command.modeler.modelBrowserViewFilter.nonRestricted", testCase);
		assertNotNull(item(loginTest));

		// Once ARGUMENT is filtered, element 309 must no longer be expandable. isExpandable
		// therefore counts only the children the filter lets through.
		final ModelElementTO login = server.modeler().findById(Collections.singletonList("309")).get(0);
		assertTrue(viewer.isExpandable(login));
		run(new FilterKindHandler(), "command.modeler.modelBrowserViewFilter.nonRestricted",
				Collections.singletonMap("kind", ElementKind.ARGUMENT.name()));
		assertFalse("no children left to show", viewer.isExpandable(login));
	}

	@Test
	public void showInBrowserSelectsANestedElement() throws Exception {
		// showInBrowser must expand the ancestors of argument 310, select it, and leave its parent
		// row expanded.
		final ModelElementTO argument = server.modeler().findById(Collections.singletonList("310")).get(0);
		view.showInBrowser(argument);
		assertEquals("310", selected().getId());
		final TreeItem selected = viewer.getTree().getSelection()[0];
		assertEquals("user : Argument", selected.getText());
		assertEquals("login : OperationDeclaration", selected.getParentItem().getText());
		assertTrue(selected.getParentItem().getExpanded());
	}

	@Test
	public void linkSelectsTheElementOfTheActiveEditor() throws Exception {
		final String link = "command.modeler.linkEditorWithModelBrowser.nonRestricted";
		// The link toggle starts off, and running BrowserToggleHandler turns it on, which makes
		// the view select the element of the active editor.
		commands.getCommand(link).addState(RegistryToggleState.STATE_ID, new ToggleState());
		final StubModel model = server.getModel();
		// The editor input wraps element 1201 as an AttachedFileTO; the page answers
		// getActiveEditor with an editor proxy returning that input.
		final ExamRichTextEditorInput input = new ExamRichTextEditorInput(fake(IFile.class, Map.of()),
				model.toTO(model.get("1201"), AttachedFileTO.class));
		page.put("getActiveEditor", fake(IEditorPart.class, Map.of("getEditorInput", input)));

		run(new BrowserToggleHandler(), link, Map.of());
		assertEquals("1201", selected().getId());
		assertEquals("DoorRequirements : Attachment", viewer.getTree().getSelection()[0].getText());
	}

	@Test
	public void anElementWithoutNameIsLabelledByItsId() throws Exception {
		final String[] login = { "Demo", "Demo : Package", "TestCases : Package", "Login : Package" };
		assertNotNull(item(login));
		final ModelElementTO nameless = server.getModel().browserTO(server.getModel().get("300"));
		// With its name cleared, the modified element's row is relabelled by its ID, "300 :
		// TestCase".
		nameless.setName(null);
		ElementChangedNotifier.notifyElementModified(nameless);
		assertNotNull(item("Demo", "Demo : Package", "TestCases : Package", "Login : Package", "300 : TestCase"));
	}

	@Test
	public void treeFollowsTheElementChangeNotifications() throws Exception {
		final String[] login = { "Demo", "Demo : Package", "TestCases : Package", "Login : Package" };
		assertNotNull(item(login));
		final StubModel model = server.getModel();
		final ModelElementTO parent = (ModelElementTO) item(login).getData();
		// Adds a test case under element 10 in the model, then reports it with its parent; the
		// tree must then show the new row.
		final ModelElementTO created = model.browserTO(model.add(ElementKind.TEST_CASE, "NewTest", "10"));
		ElementChangedNotifier.notifyElementCreated(created, parent);
		assertNotNull(item("Demo", "Demo : Package", "TestCases : Package", "Login : Package", "NewTest : TestCase"));

		// Renaming in the model followed by a modified notification relabels the row. Removing the
		// element followed by a contents-modified notification on the parent drops it.
		model.get("300").set("name", "Renamed");
		ElementChangedNotifier.notifyElementModified(model.browserTO(model.get("300")));
		assertNotNull(item("Demo", "Demo : Package", "TestCases : Package", "Login : Package", "Renamed : TestCase"));

		model.remove("300");
		ElementChangedNotifier.notifyElementContentsModified(parent);
		assertNull(item("Demo", "Demo : Package", "TestCases : Package", "Login : Package", "Renamed : TestCase"));
	}
}

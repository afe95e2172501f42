/*
 * Drives the Python body editor on operation bodies loaded through PythonEditorFixture, which
 * builds and connects a fresh server from stubs/model.txt; tearDown disposes it. Tests read the
 * binding's typed ID ranges, edit the document or the styled text, and call saveFileToOperation.
 * They then reload the body from the server and compare its text and reference IDs through
 * describe. The preference tests write into the static shared preference store, so they reset it
 * in finally blocks to keep later tests on the defaults.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import static de.vw.exam.client.design.modeler.ui.editors.python.PythonEditorFixture.describe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.vw.exam.client.design.modeler.ui.preferences.PythonEditorPreferenceConstants;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.pythonbody.PBOperationCTO;

import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.design.modeler.ui.editors.python.hyperlink.PythonEditorHyperlinkDetector;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.part.EditorPart;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.python.pydev.core.IPythonNature;
import org.python.pydev.parser.jython.ast.Name;
import org.python.pydev.plugin.nature.PythonNature;
import org.python.pydev.shared_core.parsing.ChangedParserInfoForObservers;

import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.RGB;
import org.junit.After;
import org.junit.Test;

/**
 * The Python body editor on operations of the stand-in server: references shown as typed ID ranges, kept through
 * edits, copy and paste, saved back; the optimistic lock of saving; preference changes.
 */
public class PythonEditorTest {

	/**
	 * Display text of the PO1103 body, and the text all offsets count into. "result = a + b\n"
	 * takes 15 characters, so lastResult spans 20 to 29 and precision spans 52 to 60. The whole
	 * text is 77 characters long.
	 */
	private static final String ADD = "result = a + b\nself.lastResult = round(result, self.precision)\nreturn result\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Stays null in tests that build only a bare editor, hence the null check in tearDown.
	 */
	private PythonEditorFixture f;

	@After
	public void tearDown() {
		if (f != null) {
			f.dispose();
		}
	}

	/**
	 * Renders each typed ID range as start+length:elementId, space separated in the binding's list
	 * order. One string comparison thus checks both positions and targets.
	 */
	private String ranges() {
		return f.binding.getTypedIdStyleRanges().stream()
				.map(r -> r.start + "+" + r.length + ":" + r.getElementTO().getId()).collect(Collectors.joining(" "));
	}

	/** Drops a dragged object at the end of the text, as from the model browser or toolbox; false if refused. */
	private boolean drop(final Object dragged) throws Exception {
		// The caret goes to the end of the text, and the expected text in the drop test shows each
		// dropped name appended there.
		final StyledText st = f.viewer.getTextWidget();
		st.setSelection(st.getCharCount());
		final StructuredSelection selection = new StructuredSelection(dragged);
		// The selection is put both into the shared LocalSelectionTransfer and into event.data, so
		// the adapter finds it wherever it reads it.
		LocalSelectionTransfer.getTransfer().setSelection(selection);
		// DNDEvent is not public, and DropTargetEvent's constructor takes one. So a DNDEvent is
		// created reflectively and its widget is set to the styled text.
		final Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		final java.lang.reflect.Constructor<?> c = dndEvent.getDeclaredConstructor();
		c.setAccessible(true);
		final Event e = (Event) c.newInstance();
		e.widget = st;
		final DropTargetEvent event = DropTargetEvent.class.getConstructor(dndEvent).newInstance(e);
		event.currentDataType = LocalSelectionTransfer.getTransfer().getSupportedTypes()[0];
		event.detail = DND.DROP_COPY;
		event.operations = DND.DROP_COPY;
		event.data = selection;
		final PyEditDropTargetAdapter adapter = new PyEditDropTargetAdapter(f.editor, st);
		// dragEnter decides acceptance; a refused object leaves detail at DROP_NONE, and then
		// doDrop is skipped and false returned.
		adapter.dragEnter(event);
		if (event.detail == DND.DROP_NONE) {
			return false;
		}
		// doDrop is not public, so it is invoked reflectively with the same event that dragEnter
		// accepted.
		final Method doDrop = PyEditDropTargetAdapter.class.getDeclaredMethod("doDrop", DropTargetEvent.class);
		doDrop.setAccessible(true);
		doDrop.invoke(adapter, event);
		return true;
	}

	@Test
	public void bodyReferencesAreUnderlinedInThePreferenceColour() throws Exception {
		f = new PythonEditorFixture("PO1103");

		assertEquals(ADD, f.viewer.getTextWidget().getText());
		assertEquals("20+10:1102 52+9:1101", ranges());
		// Offset 21 lies inside lastResult (20 to 29), so the widget style there must be
		// underlined and blue.
		final StyleRange shown = f.viewer.getTextWidget().getStyleRangeAtOffset(21);
		assertTrue(shown.underline);
		assertEquals(new RGB(0, 0, 255), shown.foreground.getRGB());
	}

	@Test
	public void editsKeepReferencesAndSavingStoresThemInTheModel() throws Throwable {
		f = new PythonEditorFixture("PO1103");

		// Inserting the 9-character header moves lastResult to 29..38 and precision to 61..69.
		// Offset 31 is then the s of "lastResult", so the next line turns it into "laXtResult".
		f.doc.replace(0, 0, "# header\n");
		f.doc.replace(31, 1, "X"); // inside lastResult: no reference any more
		f.editor.saveFileToOperation();

		// Only precision is left, now at 52 + 9 = 61. The local operation is expected to hold lock
		// version 1 after the save.
		assertEquals("61+9:1101", ranges());
		assertEquals(1, f.operation.getLockVersion());
		assertEquals("# header\n" + ADD.replace("lastResult", "laXtResult") + "|1101",
				describe(f.server.pythonBody().load("PO1103").getBody()));
	}

	@Test
	public void copyAndPasteKeepTheCopiedReferences() throws Throwable {
		f = new PythonEditorFixture("PO1103");
		final PythonStyledText text = (PythonStyledText) f.viewer.getTextWidget();

		// Offsets 47 to 61 cover exactly "self.precision". Pasting at offset 77 adds a third
		// reference to 1101, and the saved IDs follow text order: 1102, 1101, 1101.
		text.setSelection(47, 61); // "self.precision"
		text.copy();
		text.setSelection(ADD.length());
		text.paste();
		f.editor.saveFileToOperation();

		assertEquals(ADD + "self.precision|1102,1101,1101", describe(f.server.pythonBody().load("PO1103").getBody()));
	}

	@Test
	public void cutRemovesTheWholeReferencesItCopies() throws Throwable {
		f = new PythonEditorFixture("PO1103");
		final PythonStyledText text = (PythonStyledText) f.viewer.getTextWidget();

		// The selection starts three characters into lastResult (20 to 29). The expected result
		// shows the cut widened to the reference's start, removing "lastResult = ro" with its 1102
		// reference. Pasting at the end puts 1102 after the remaining 1101.
		text.setSelection(23, 35); // "tResult = ro", from inside the reference lastResult
		text.cut();
		text.setSelection(text.getCharCount());
		text.paste();
		f.editor.saveFileToOperation();

		assertEquals(ADD.replace("lastResult = ro", "") + "lastResult = ro|1101,1102",
				describe(f.server.pythonBody().load("PO1103").getBody()));
	}

	@Test
	public void savingIsRefusedForAStaleVersionOrALockOfAnotherUser() throws Throwable {
		f = new PythonEditorFixture("PO1103");
		// A second copy of the operation is loaded and saved first, which makes the version held
		// by the fixture's editor stale. The editor's save must then throw, and the stored body
		// keeps its original text and both references.
		final PBOperationCTO other = f.server.pythonBody().load("PO1103");
		f.server.pythonBody().save(other);
		assertRefused();
		assertEquals(ADD + "|1102,1101", describe(f.server.pythonBody().load("PO1103").getBody()));

		// The first fixture is disposed before the second is built, because tearDown disposes only
		// the last one assigned to f.
		f.dispose();
		f = new PythonEditorFixture("PO1107"); // locked by jdoe
		assertRefused();
	}

	/**
	 * Makes a change so that there is something to save, then fails if saveFileToOperation returns
	 * normally. Only ExamException counts as a refusal; any other exception propagates and fails
	 * the test.
	 */
	private void assertRefused() throws Throwable {
		f.doc.replace(0, 0, "x = 1\n");
		try {
			f.editor.saveFileToOperation();
			fail("saved");
		} catch (final ExamException expected) {
			// refused
		}
	}

	@Test
	public void preferenceDefaultsAndChangesRecolourTheOpenEditor() throws Exception {
		f = new PythonEditorFixture("PO1103");
		// Takes the default colour and font height before the store changes, so they can be
		// checked after the reset.
		final RGB blue = PythonEditorPreferenceConstants.getTypedIdForeground().getRGB();
		final int size = f.viewer.getTextWidget().getFont().getFontData()[0].getHeight();

		try {
			// After each store change the test calls propertyChange itself, naming the changed
			// key.
			PythonEditorFixture.STORE.setValue(PythonEditorPreferenceConstants.TYPED_ID_FOREGROUND, "255,0,0");
			f.editor.propertyChange(new PropertyChangeEvent(this, "TYPED_ID_FOREGROUND", null, null));
			PythonEditorFixture.STORE.setValue(PythonEditorPreferenceConstants.CODE_FONT_SIZE, size + 4);
			f.editor.propertyChange(new PropertyChangeEvent(this, "CODE_FONT_SIZE", null, null));

			// Offset 53 is inside precision (52 to 60), so that range must now show the new red.
			assertEquals(new RGB(255, 0, 0), f.viewer.getTextWidget().getStyleRangeAtOffset(53).foreground.getRGB());
			assertEquals(size + 4, f.viewer.getTextWidget().getFont().getFontData()[0].getHeight());
		} finally {
			// Resets both keys and reapplies the cached colours and code font even if an assertion
			// failed, because the store and those caches are static and shared with later tests.
			PythonEditorFixture.STORE.setToDefault(PythonEditorPreferenceConstants.TYPED_ID_FOREGROUND);
			PythonEditorFixture.STORE.setToDefault(PythonEditorPreferenceConstants.CODE_FONT_SIZE);
			PythonEditorPreferenceConstants.updateColors(null);
			PythonEditorPreferenceConstants.updateCodeFont();
		}
		assertEquals(new RGB(0, 0, 255), blue);
		final org.eclipse.jface.preference.IPreferenceStore store = PythonEditorFixture.STORE;
		// These are the defaults the preference initializer wrote in the fixture's static block:
		// Courier New, size 10, PYTHON_VERSION_27 off, PYTHON_VERSION_36 on, PYTHON_CHECK_36 off,
		// PYTHON_CHECK_39 on.
		assertEquals("Courier New 10 false true false true", store.getDefaultString("CODE_FONT_NAME") + " "
				+ store.getDefaultInt("CODE_FONT_SIZE") + " " + store.getDefaultBoolean("PYTHON_VERSION_27") + " "
				+ store.getDefaultBoolean("PYTHON_VERSION_36") + " " + store.getDefaultBoolean("PYTHON_CHECK_36") + " "
				+ store.getDefaultBoolean("PYTHON_CHECK_39"));
	}

	@Test
	public void dropsInsertTheNameByKindAsReferences() throws Exception {
		f = new PythonEditorFixture("PO1103");
		// The toolbox folder and the test case browser element AD1 are the two objects the drop
		// must refuse.
		final ToolboxFolder folder = new ToolboxFolder("Attributes");
		final de.vw.exam.shared.ws1.browser.BrowserElementTO diagram = BrowserTOFactory.create(ElementKind.TEST_CASE);
		diagram.setId("AD1");

		// Drops 1101, 1110 and PO1106 in that order. The expected text shows what each inserts:
		// 1101 as precision, 1110 as the quoted 'Smoke Test', and PO1106 as Calculator.check with
		// two ranges, 1100 and PO1106. The parsed Name then adds "result" as plain text with no
		// range.
		for (final Object dragged : f.server.modeler().findById(Arrays.asList("1101", "1110", "PO1106"))) {
			assertTrue(drop(dragged));
		}
		assertTrue(drop(new Name("result", 1, 1)));
		assertTrue(!drop(folder) && !drop(diagram));

		final String text = f.viewer.getTextWidget().getText();
		assertEquals(ADD + "precision'Smoke Test'Calculator.checkresult", text);
		// Each range is printed as the text it covers plus its element ID. The first two are the
		// body's own references; the rest come from the drops.
		assertEquals("lastResult:1102 precision:1101 precision:1101 'Smoke Test':1110 Calculator:1100 check:PO1106",
				f.binding.getTypedIdStyleRanges().stream()
						.map(r -> text.substring(r.start, r.start + r.length) + ":" + r.getElementTO().getId())
						.collect(Collectors.joining(" ")));
	}

	@Test
	public void anEditorWithoutAnOperationTakesAParseChange() throws Exception {
		// A bare editor over an empty document, with no operation or binding set.
		final PythonEditor editor = PythonEditorFixture.bareEditor(new Document());

		// Every argument of the parse change is null or zero. The test passes if neither
		// parserChanged nor the display work it queues throws.
		editor.parserChanged(new ChangedParserInfoForObservers(null, 0, null, null, 0, null, null));
		while (Display.getDefault().readAndDispatch()) {
			// runs the refresh the parse change queued
		}
	}

	@Test
	public void aReferenceUnderTheMouseIsALinkToTheModelBrowser() throws Exception {
		f = new PythonEditorFixture("PO1103");
		final PythonEditorHyperlinkDetector detector = new PythonEditorHyperlinkDetector();
		// Adapts to the editor for any requested class; adapter.cast throws if the editor is not
		// of that class.
		detector.setContext(new IAdaptable() {
			@Override
			public <T> T getAdapter(final Class<T> adapter) {
				return adapter.cast(f.editor);
			}
		});

		// Offset 60 is the last character of precision (52 to 60), giving one link over the whole
		// 52+9 range. Offset 61 is the ")" just after it, where null is expected rather than an
		// empty array.
		final IHyperlink[] links = detector.detectHyperlinks(f.viewer, new Region(60, 0), false);
		assertEquals("52+9 Show in Model Browser", links[0].getHyperlinkRegion().getOffset() + "+"
				+ links[0].getHyperlinkRegion().getLength() + " " + links[0].getHyperlinkText());
		assertEquals(null, detector.detectHyperlinks(f.viewer, new Region(61, 0), false));
	}

	@Test
	public void syntaxChecksSetTheNatureVersionAndGrammars() throws Exception {
		// The project proxy reports itself open and as having any nature, and returns the real
		// nature and the temporary folder as its location. The file proxy knows only its project,
		// and the editor input only its file. Through this chain SetPythonSyntax reaches the
		// nature from the editor.
		final File dir = tmp.getRoot();
		final PythonNature nature = new PythonNature();
		final IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProject.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "isOpen":
					case "hasNature":
						return true;
					case "getNature":
						return nature;
					case "getLocation":
						return new Path(dir.getAbsolutePath());
					default:
						return null;
					}
				});
		nature.setProject(project);
		final IFile file = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
				(p, m, a) -> m.getName().equals("getProject") ? project : null);
		final PythonEditor editor = PythonEditorFixture.bareEditor(new Document());
		PythonEditorFixture.set(EditorPart.class, editor, "editorInput",
				Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFileEditorInput.class },
						(p, m, a) -> m.getName().equals("getFile") ? file : null));

		try {
			// Traced from the defaults (check 3.6 off, check 3.9 on): v3 alone gives 3.8 with
			// [103]. With check 3.6 on and both flags set, it gives 3.8 with [13, 100, 103]. With
			// check 3.9 off, v3 gives 3.6 with no extra grammars, and v27 alone gives 2.7.
			assertEquals("python 3.8 [103]", check(editor, nature, false, true));
			PythonEditorFixture.STORE.setValue("PYTHON_CHECK_36", true);
			assertEquals("python 3.8 [13, 100, 103]", check(editor, nature, true, true));
			PythonEditorFixture.STORE.setValue("PYTHON_CHECK_39", false);
			assertEquals("python 3.6 []", check(editor, nature, false, true));
			assertEquals("python 2.7 []", check(editor, nature, true, false));
		} finally {
			PythonEditorFixture.STORE.setToDefault("PYTHON_CHECK_36");
			PythonEditorFixture.STORE.setToDefault("PYTHON_CHECK_39");
		}
	}

	/**
	 * Applies the version choice through SetPythonSyntax.setCheck, then reads back the nature's
	 * version and its additional grammar versions as one string.
	 */
	private static String check(final PythonEditor editor, final IPythonNature nature, final boolean v27,
			final boolean v3) throws Exception {
		SetPythonSyntax.setCheck(editor, v27, v3);
		return nature.getVersion(true) + " " + nature.getAdditionalGrammarVersions().getGrammarVersions();
	}
}

package de.vw.exam.client.design.modeler.ui.editors.python;

import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.design.modeler.ui.preferences.PythonEditorPreferenceInitializer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;
import de.vw.exam.shared.ws1.pythonbody.PBOperationCTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * A Python editor on a body of the stand-in server, without a workbench: the editor's constructor needs a running
 * workbench, so a bare editor instance gets just the state its binding and drop code use (document, source viewer,
 * operation); the plug-in's preference store is an in-memory store with the editor's defaults.
 */
public final class PythonEditorFixture {

	/** The plug-in's preference store. */
	public static final IPreferenceStore STORE = new PreferenceStore();

	static {
		// Replaces the plug-in's singleton field with one whose store is STORE; this must happen
		// before the initializer below runs, so its defaults go into STORE.
		try {
			set(ModelerPlugin.class, null, "plugin", new ModelerPlugin() {
				@Override
				public IPreferenceStore getPreferenceStore() {
					return STORE;
				}
			});
		} catch (final ReflectiveOperationException e) {
			// Without that field the editor code would not read STORE, so loading the class fails.
			throw new IllegalStateException(e);
		}
		new PythonEditorPreferenceInitializer().initializeDefaultPreferences();
	}

	public final StubExamServer server;
	public final Shell shell = new Shell();
	public final IDocument doc = new Document();
	public final PythonEditor editor;
	public final PythonSourceViewer viewer;
	public final PythonEditorBindingTypedId binding;
	public final PBOperationCTO operation;

	/** Connects the stand-in server and opens the body of an operation. */
	public PythonEditorFixture(final String operationId) throws Exception {
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		try (FileReader in = new FileReader("stubs/model.txt")) {
			server = new StubExamServer(StubModel.read(in));
		}
		// The repository connection is global; dispose disconnects it so the next test starts
		// unconnected.
		ExamServerRepo.INSTANCE.connect(server);
		operation = server.pythonBody().load(operationId);
		// The document is the fragments' display texts joined in order, so typed ID ranges are
		// offsets into this text.
		final StringBuilder text = new StringBuilder();
		for (final TextFragmentTO f : operation.getBody().getFragments()) {
			text.append(f.getDisplayText());
		}
		doc.set(text.toString());
		editor = bareEditor(doc);
		final PythonSourceViewerConstructorData data = new PythonSourceViewerConstructorData();
		data.setParent(shell);
		data.setStyles(SWT.MULTI);
		viewer = new PythonSourceViewer(data);
		viewer.setDocument(doc);
		// Ranges are built from the body before the document listeners go in, so only later edits
		// shift them.
		binding = new PythonEditorBindingTypedId((PythonStyledText) viewer.getTextWidget(), editor);
		binding.initTypedIdStyleRanges(operation.getBody());
		binding.refreshTypedIdStyleRanges();
		binding.installDocumentListeners();
		// The constructor never ran, so the fields it would set are written directly.
		editor.binding = binding;
		set(PythonEditor.class, editor, "operation", operation);
		set(PythonEditor.class, editor, "id", de.vw.exam.shared.ws1.devel.IdUtilTO.asEVI(operation));
		set(AbstractTextEditor.class, editor, "fSourceViewer", viewer);
	}

	/** @return an editor instance made without its constructor, whose document provider gives the document */
	public static PythonEditor bareEditor(final IDocument document) throws Exception {
		// Unsafe.allocateInstance makes the object without running any constructor, so every field
		// starts null, false or 0; the lists and document provider set below are the ones the
		// editor code reads.
		final Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		final Object unsafe = unsafeField.get(null);
		// The document provider proxy answers getDocument with the given document and null to
		// every other method.
		final PythonEditor editor = (PythonEditor) unsafe.getClass().getMethod("allocateInstance", Class.class)
				.invoke(unsafe, PythonEditor.class);
		set(PythonEditor.class, editor, "listeners", new ArrayList<>());
		set(org.python.pydev.shared_ui.editor.BaseEditor.class, editor, "parserObservers", new ArrayList<>());
		set(AbstractTextEditor.class, editor, "fExplicitDocumentProvider",
				Proxy.newProxyInstance(PythonEditorFixture.class.getClassLoader(),
						new Class<?>[] { IDocumentProvider.class },
						(p, m, a) -> m.getName().equals("getDocument") ? document : null));
		return editor;
	}

	/** Sets a field, also a private or final one. */
	public static void set(final Class<?> owner, final Object target, final String name, final Object value)
			throws ReflectiveOperationException {
		// getDeclaredField finds only fields declared by owner itself, so owner must be the
		// declaring class, not a subclass.
		final Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** @return the text and reference IDs of a body, as "text|id,id" */
	public static String describe(final de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO body) {
		// Example: text "a = b" with references 1 and 2 gives "a = b|1,2"; with no references it
		// gives "a = b|".
		final StringBuilder ids = new StringBuilder();
		body.getFragments().stream().filter(f -> f instanceof de.vw.exam.shared.ws1.types.TextReferenceTO)
				.forEach(f -> ids.append(ids.length() == 0 ? "" : ",")
						.append(((de.vw.exam.shared.ws1.types.TextReferenceTO) f).getId()));
		return body.getDisplayText() + "|" + ids;
	}

	/** Closes the shell and the connection. */
	public void dispose() {
		shell.dispose();
		ExamServerRepo.INSTANCE.connect(null);
	}
}

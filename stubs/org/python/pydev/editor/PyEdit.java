/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.editor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.python.pydev.core.IPythonNature;
import org.python.pydev.core.MisconfigurationException;
import org.python.pydev.core.preferences.PydevPrefs;
import org.python.pydev.editor.codefolding.PyEditProjection;
import org.python.pydev.editor.codefolding.PySourceViewer;
import org.python.pydev.outline.ParsedModel;
import org.python.pydev.outline.PyOutlinePage;
import org.python.pydev.parser.PyParser;
import org.python.pydev.parser.PyParserManager;
import org.python.pydev.plugin.nature.PythonNature;
import org.python.pydev.shared_ui.editor.IPyEditListener;
import org.python.pydev.shared_ui.outline.IOutlineModel;

/**
 * The Python editor: a text editor on a file, with a parser that reads the outline and marks syntax errors, and an
 * outline page.
 */
public class PyEdit extends PyEditProjection {

	/** Tells the editor's listeners about its life. */
	public static final class Notifier {
		private final PyEdit edit;

		Notifier(final PyEdit edit) {
			this.edit = edit;
		}

		/** Tells the listeners that the editor is disposed. */
		public void notifyOnDispose() {
			edit.getAllListeners().forEach(l -> l.onDispose(edit, null));
		}
	}

	/** Whether the part control is created. */
	protected boolean initFinished;

	/** Tells the listeners about the editor's life. */
	protected final Notifier notifier = new Notifier(this);

	private final List<IPyEditListener> listeners = new CopyOnWriteArrayList<>();
	private boolean disposed;
	private PyParser parser;

	@Override
	protected void initializeEditor() {
		super.initializeEditor();
		setSourceViewerConfiguration(new PyEditConfiguration(this, getPreferenceStore()));
	}

	@Override
	protected void initializeKeyBindingScopes() {
		setKeyBindingScopes(new String[] { "org.python.pydev.ui.editor.scope" });
	}

	@Override
	public void createPartControl(final Composite parent) {
		super.createPartControl(parent);
		PyParserManager.getPyParserManager(PydevPrefs.getEclipsePreferences()).attachParserTo(this);
		initFinished = true;
	}

	@Override
	protected ISourceViewer createSourceViewer(final Composite parent, final IVerticalRuler ruler, final int styles) {
		final PySourceViewer viewer = new PySourceViewer(parent, ruler, getOverviewRuler(), isOverviewRulerVisible(),
				styles, this);
		getSourceViewerDecorationSupport(viewer);
		return viewer;
	}

	/** @return the source viewer */
	public PySourceViewer getPySourceViewer() {
		return (PySourceViewer) getSourceViewer();
	}

	/** @return the source viewer configuration */
	public PyEditConfiguration getEditConfiguration() {
		return (PyEditConfiguration) getSourceViewerConfiguration();
	}

	/** @return the edited file, null if the input is no file */
	public IFile getIFile() {
		final IEditorInput input = getEditorInput();
		return input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
	}

	/** @return the project of the edited file, null if there is none */
	public IProject getProject() {
		final IFile file = getIFile();
		return file == null ? null : file.getProject();
	}

	/** @return the Python nature of the editor's project, null if it has none */
	public IPythonNature getPythonNature() throws MisconfigurationException {
		return PythonNature.getPythonNature(getProject());
	}

	/** @return whether the editor is disposed */
	public boolean isDisposed() {
		return disposed;
	}

	/** @return the listeners to the editor's life */
	public List<IPyEditListener> getAllListeners() {
		return listeners;
	}

	/** Selects and reveals a range of the document. */
	public void setSelection(final int offset, final int length) {
		selectAndReveal(offset, length);
	}

	/** @return the parser attached to the editor, null if there is none */
	public PyParser getParser() {
		return parser;
	}

	/** Attaches a parser to the editor. */
	public void setParser(final PyParser newParser) {
		parser = newParser;
	}

	/** @return a new model of the editor's outline */
	public IOutlineModel createOutlineModel() {
		return new ParsedModel(this);
	}

	@Override
	public <T> T getAdapter(final Class<T> adapter) {
		if (adapter == IContentOutlinePage.class) {
			return adapter.cast(new PyOutlinePage(this));
		}
		return super.getAdapter(adapter);
	}

	@Override
	public void dispose() {
		disposed = true;
		if (parser != null) {
			parser.dispose();
		}
		notifier.notifyOnDispose();
		super.dispose();
	}
}

/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.editor;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

/** The source viewer configuration of the Python editor; its hyperlink detectors are those of the Python editor. */
public class PyEditConfiguration extends TextSourceViewerConfiguration {

	/** The hyperlink detector target of the Python editor. */
	public static final String HYPERLINK_TARGET = "org.python.pydev.editor.PythonEditor";

	private final PyEdit edit;

	public PyEditConfiguration(final PyEdit edit, final IPreferenceStore preferenceStore) {
		super(preferenceStore);
		this.edit = edit;
	}

	@Override
	protected Map<String, IAdaptable> getHyperlinkDetectorTargets(final ISourceViewer sourceViewer) {
		final Map<String, IAdaptable> targets = super.getHyperlinkDetectorTargets(sourceViewer);
		targets.put(HYPERLINK_TARGET, edit);
		return targets;
	}
}

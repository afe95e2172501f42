package de.vw.exam.client.design.modeler.ui.editors.python;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

/**
 * Find and replace in the Python editor's document. A replacement is an edit like any other, so the binding drops
 * the typed IDs it touches; afterwards the typed ID style ranges are drawn anew, over the styles the viewer set for
 * the replaced text.
 */
class PyFindReplaceDocumentAdapter extends FindReplaceDocumentAdapter {

	private final PythonSourceViewer viewer;

	PyFindReplaceDocumentAdapter(final PythonSourceViewer viewer, final IDocument document) {
		super(document);
		this.viewer = viewer;
	}

	@Override
	public IRegion replace(final String text, final boolean regExReplace) throws BadLocationException {
		final IRegion region = super.replace(text, regExReplace);
		final PythonEditorBindingTypedId binding = ((PythonStyledText) viewer.getTextWidget()).getBindingTypedId();
		if (binding != null) {
			binding.refreshTypedIdStyleRanges();
		}
		return region;
	}
}

/*
 * Extends the PyDev source viewer so that it uses the typed-id-aware PythonStyledText widget,
 * ignores the folding toggle, and refreshes typed id style ranges after block shifts. It also
 * keeps one optional document listener attached whenever the visible document changes. The
 * constructor unpacks a PythonSourceViewerConstructorData bundle into the superclass arguments.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import org.eclipse.jface.text.FindReplaceDocumentAdapter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.python.pydev.editor.codefolding.PySourceViewer;

public class PythonSourceViewer extends PySourceViewer {

	/**
	 * Listener to keep on the current document; null means nothing is re-registered.
	 */
	private IDocumentListener fixListener;

	public PythonSourceViewer(final PythonSourceViewerConstructorData data) {

		super(data.getParent(), data.getRuler(), data.getOverviewRuler(), data.isShowsAnnotationOverview(),
				data.getStyles(), data.getProjection());

	}

	@Override
	protected FindReplaceDocumentAdapter getFindReplaceDocumentAdapter() {
		// The adapter is built once and cached, so later document changes do not replace it.
		if (fFindReplaceDocumentAdapter == null) {
			// In projection mode the full document is searched; otherwise only the visible
			// document is searched.
			final IDocument document = isProjectionMode() ? getDocument() : getVisibleDocument();
			this.fFindReplaceDocumentAdapter = new PyFindReplaceDocumentAdapter(this, document);
		}
		return fFindReplaceDocumentAdapter;
	}

	@Override
	protected StyledText createTextWidget(final Composite parent, final int styles) {
		// Every widget this viewer creates is a PythonStyledText, which is what makes the cast in
		// doOperation valid.
		return new PythonStyledText(parent, styles);
	}

	@Override
	protected void setVisibleDocument(final IDocument document) {
		super.setVisibleDocument(document);
		// Removing the listener before adding it keeps it from being registered twice on the same
		// document.
		if (fixListener != null && getDocument() != null) {
			getDocument().removeDocumentListener(fixListener);
			getDocument().addDocumentListener(fixListener);
		}
	}

	protected void setDocumentListener(final IDocumentListener listener) {
		// Only stores the listener; it is attached at the next setVisibleDocument call.
		fixListener = listener;
	}

	@Override
	public void doOperation(final int operation) {
		//Toggling the folding is suppressed:
		if (operation == ProjectionViewer.TOGGLE) {
			return;
		}

		// The shift runs first, so the ranges are refreshed against the already shifted text.
		super.doOperation(operation);
		//Only shifting left and right need the typed id ranges refreshed:
		if (operation != ITextOperationTarget.SHIFT_LEFT && operation != ITextOperationTarget.SHIFT_RIGHT) {
			return;
		}

		final PythonStyledText st = (PythonStyledText) getTextWidget();

		st.getBindingTypedId().refreshTypedIdStyleRanges();
	}

}

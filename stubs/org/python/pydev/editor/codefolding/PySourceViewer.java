/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.editor.codefolding;

import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.widgets.Composite;

/** The source viewer of the Python editor. */
public class PySourceViewer extends ProjectionViewer {

	public PySourceViewer(final Composite parent, final IVerticalRuler ruler, final IOverviewRuler overviewRuler,
			final boolean showsAnnotationOverview, final int styles, final PyEditProjection projection) {
		super(parent, ruler, overviewRuler, showsAnnotationOverview, styles);
	}
}

/*
 * Mutable holder for the six arguments that PythonSourceViewer passes on to the PyDev viewer
 * constructor. Callers fill it through the setters before constructing the viewer. Any field left
 * unset keeps its Java default (null, false or 0), and that default reaches the superclass
 * unchanged.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.widgets.Composite;
import org.python.pydev.editor.codefolding.PyEditProjection;

public class PythonSourceViewerConstructorData {
	private Composite parent;
	private IVerticalRuler ruler;
	private IOverviewRuler overviewRuler;
	private boolean showsAnnotationOverview;
	/**
	 * SWT style bit mask for the viewer control.
	 */
	private int styles;
	private PyEditProjection projection;

	public Composite getParent() {
		return parent;
	}

	public void setParent(final Composite parent) {
		this.parent = parent;
	}

	public IVerticalRuler getRuler() {
		return ruler;
	}

	public void setRuler(final IVerticalRuler ruler) {
		this.ruler = ruler;
	}

	public IOverviewRuler getOverviewRuler() {
		return overviewRuler;
	}

	public void setOverviewRuler(final IOverviewRuler overviewRuler) {
		this.overviewRuler = overviewRuler;
	}

	public boolean isShowsAnnotationOverview() {
		return showsAnnotationOverview;
	}

	public void setShowsAnnotationOverview(final boolean showsAnnotationOverview) {
		this.showsAnnotationOverview = showsAnnotationOverview;
	}

	public int getStyles() {
		return styles;
	}

	public void setStyles(final int styles) {
		this.styles = styles;
	}

	public PyEditProjection getProjection() {
		return projection;
	}

	public void setProjection(final PyEditProjection projection) {
		this.projection = projection;
	}
}

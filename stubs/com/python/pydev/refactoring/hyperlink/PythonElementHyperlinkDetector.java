/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package com.python.pydev.refactoring.hyperlink;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.AbstractHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlink;

/** Detects links to the definitions of Python names; the stand-in has no code analysis, so it finds none. */
public class PythonElementHyperlinkDetector extends AbstractHyperlinkDetector {

	@Override
	public IHyperlink[] detectHyperlinks(final ITextViewer textViewer, final IRegion region,
			final boolean canShowMultipleHyperlinks) {
		return null;
	}
}

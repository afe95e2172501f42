/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package com.python.pydev.refactoring.hyperlink;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.python.pydev.editor.PyEdit;

/** A link from a Python name to its definition; the stand-in has no code analysis, so opening it does nothing. */
public class PythonHyperlink implements IHyperlink {

	private final IRegion region;

	public PythonHyperlink(final IRegion region, final PyEdit edit) {
		this.region = region;
	}

	@Override
	public IRegion getHyperlinkRegion() {
		return region;
	}

	@Override
	public String getTypeLabel() {
		return null;
	}

	@Override
	public String getHyperlinkText() {
		return "Go to definition";
	}

	@Override
	public void open() {
	}
}

/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_core.string;

import org.eclipse.jface.text.IDocument;

/** A document with a selection in it. */
public class TextSelectionUtils {

	private final IDocument doc;

	public TextSelectionUtils(final IDocument doc) {
		this.doc = doc;
	}

	/** @return the document */
	public IDocument getDoc() {
		return doc;
	}
}

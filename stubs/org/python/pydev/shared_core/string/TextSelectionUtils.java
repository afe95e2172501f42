/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_core.string;

import org.eclipse.jface.text.IDocument;

/** A document with a selection in it. */
public class TextSelectionUtils {

	/**
	 * PyDev keeps the document; this stub ignores it.
	 */
	public TextSelectionUtils(final IDocument doc) {
		// the modeller reads nothing of it
	}
}

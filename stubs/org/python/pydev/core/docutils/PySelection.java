/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.core.docutils;

import org.eclipse.jface.text.IDocument;
import org.python.pydev.shared_core.string.TextSelectionUtils;

/** A selection in a Python document. */
public class PySelection extends TextSelectionUtils {

	public PySelection(final IDocument doc) {
		super(doc);
	}
}

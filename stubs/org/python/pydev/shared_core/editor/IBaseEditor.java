/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_core.editor;

import org.eclipse.jface.text.IDocument;
import org.python.pydev.shared_core.parsing.IParserObserver;

/** An editor whose document is parsed. */
public interface IBaseEditor {

	/** @return the edited document */
	IDocument getDocument();

	/** Registers an observer of the editor's parse results. */
	void addParserObserver(IParserObserver observer);

	/** Unregisters an observer of the editor's parse results. */
	void removeParserObserver(IParserObserver observer);
}

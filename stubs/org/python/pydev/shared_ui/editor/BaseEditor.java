/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_ui.editor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.editors.text.TextEditor;
import org.python.pydev.shared_core.editor.IBaseEditor;
import org.python.pydev.shared_core.parsing.ChangedParserInfoForObservers;
import org.python.pydev.shared_core.parsing.IParserObserver;

/** A text editor whose document is parsed; it passes each parse result on to its observers. */
public abstract class BaseEditor extends TextEditor implements IBaseEditor, IParserObserver {

	private final List<IParserObserver> parserObservers = new CopyOnWriteArrayList<>();

	@Override
	public IDocument getDocument() {
		return getDocumentProvider() == null ? null : getDocumentProvider().getDocument(getEditorInput());
	}

	@Override
	public void addParserObserver(final IParserObserver observer) {
		parserObservers.add(observer);
	}

	@Override
	public void removeParserObserver(final IParserObserver observer) {
		parserObservers.remove(observer);
	}

	@Override
	public void parserChanged(final ChangedParserInfoForObservers info) {
		parserObservers.forEach(o -> o.parserChanged(info));
	}
}

/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.outline;

import org.python.pydev.parser.PyParser;
import org.python.pydev.parser.jython.ast.Module;
import org.python.pydev.shared_core.callbacks.CallbackWithListeners;
import org.python.pydev.shared_core.editor.IBaseEditor;
import org.python.pydev.shared_core.parsing.ChangedParserInfoForObservers;
import org.python.pydev.shared_core.parsing.IParserObserver;
import org.python.pydev.shared_ui.outline.IOutlineModel;
import org.python.pydev.shared_ui.outline.IParsedItem;

/** The outline model of an editor: read from its document at once, then renewed by each parse. */
public class ParsedModel implements IOutlineModel, IParserObserver {

	/** The root item. */
	protected IParsedItem root;

	/** Called when the root changed. */
	public final CallbackWithListeners<IOutlineModel> onModelChanged = new CallbackWithListeners<>();

	private final IBaseEditor editor;

	public ParsedModel(final IBaseEditor editor) {
		this.editor = editor;
		root = new ParsedItem(PyParser.parse(editor.getDocument().get()).entries);
		editor.addParserObserver(this);
	}

	@Override
	public IParsedItem getRoot() {
		return root;
	}

	/** Sets the root and tells the listeners. */
	public void setRoot(final IParsedItem newRoot) {
		root = newRoot;
		onModelChanged.call(this);
	}

	@Override
	public void parserChanged(final ChangedParserInfoForObservers info) {
		if (info.root instanceof Module) {
			setRoot(new ParsedItem(((Module) info.root).entries));
		}
	}

	@Override
	public void dispose() {
		editor.removeParserObserver(this);
	}
}

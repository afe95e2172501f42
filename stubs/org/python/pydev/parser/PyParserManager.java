/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.parser;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.python.pydev.editor.PyEdit;

/** Attaches parsers to editors. */
public final class PyParserManager {

	private static final PyParserManager INSTANCE = new PyParserManager();

	private PyParserManager() {
	}

	/** @return the manager */
	public static PyParserManager getPyParserManager(final IEclipsePreferences prefs) {
		// The preferences are ignored here; PyDev builds its manager from them.
		return INSTANCE;
	}

	/** Attaches a new parser to the editor, in place of the one it had, and parses its document. */
	public void attachParserTo(final PyEdit edit) {
		final PyParser old = edit.getParser();
		if (old != null) {
			old.dispose();
		}
		final PyParser parser = new PyParser(edit);
		edit.setParser(parser);
		parser.reparse();
	}
}

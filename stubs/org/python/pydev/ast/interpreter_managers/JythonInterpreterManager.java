/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.interpreter_managers;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;

/** The Jython interpreters. */
public class JythonInterpreterManager extends AbstractInterpreterManager {

	public JythonInterpreterManager(final IEclipsePreferences prefs) {
		super(prefs, "JYTHON_INTERPRETER_PATH_NEW");
	}
}

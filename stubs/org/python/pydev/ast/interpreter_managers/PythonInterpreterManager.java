/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.interpreter_managers;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;

/** The Python interpreters. */
public class PythonInterpreterManager extends AbstractInterpreterManager {

	public PythonInterpreterManager(final IEclipsePreferences prefs) {
		super(prefs, "PYTHON_INTERPRETER_PATH_NEW");
	}
}

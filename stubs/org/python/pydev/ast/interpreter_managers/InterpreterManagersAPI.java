/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.interpreter_managers;

import org.python.pydev.core.IInterpreterManager;

/** Holds the interpreter managers in use. */
public final class InterpreterManagersAPI {

	private static IInterpreterManager pythonInterpreterManager;
	private static IInterpreterManager jythonInterpreterManager;

	private InterpreterManagersAPI() {
	}

	public static void setPythonInterpreterManager(final IInterpreterManager manager) {
		pythonInterpreterManager = manager;
	}

	public static void setJythonInterpreterManager(final IInterpreterManager manager) {
		jythonInterpreterManager = manager;
	}

}

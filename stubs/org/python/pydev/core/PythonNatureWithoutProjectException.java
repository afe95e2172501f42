/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.core;

/** Thrown when a Python nature has no project. */
public class PythonNatureWithoutProjectException extends Exception {

	private static final long serialVersionUID = 1L;

	public PythonNatureWithoutProjectException(final String message) {
		super(message);
	}
}

/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.core;

/** Thrown when the Python set-up (interpreter, nature) is not usable. */
public class MisconfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public MisconfigurationException(final String message) {
		super(message);
	}
}

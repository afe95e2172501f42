/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.copiedfromeclipsesrc;

/** Thrown when JDT would be needed to find an interpreter's libraries. */
public class JDTNotAvailableException extends Exception {

	private static final long serialVersionUID = 1L;
}

/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.core;

/** A configured interpreter. */
public interface IInterpreterInfo {

	/** @return the executable, which is also the interpreter's name here */
	String getExecutableOrJar();

	/** @return the grammar version, e.g. "2.7" */
	String getVersion();
}

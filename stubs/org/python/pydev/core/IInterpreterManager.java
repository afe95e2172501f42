/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.core;

import org.eclipse.core.runtime.IProgressMonitor;

/** Knows the interpreters of one kind (Python, Jython). */
public interface IInterpreterManager {

	/**
	 * @param nameOrExecutable the interpreter's name or executable
	 * @param monitor progress, may be null
	 * @return the interpreter
	 * @throws MisconfigurationException if no such interpreter is configured
	 */
	IInterpreterInfo getInterpreterInfo(String nameOrExecutable, IProgressMonitor monitor)
			throws MisconfigurationException;
}

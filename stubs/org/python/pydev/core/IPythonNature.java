/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.core;

import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/** The Python nature of a project: its grammar version and interpreter. */
public interface IPythonNature extends IProjectNature, IGrammarVersionProvider {

	/** @return the grammar version, e.g. "python 2.7", null if none is set */
	String getVersion(boolean translateIfInterpreter) throws CoreException;

	/** Sets the grammar version and the interpreter; a null value leaves it as it is. */
	void setVersion(String version, String interpreter) throws CoreException;
}

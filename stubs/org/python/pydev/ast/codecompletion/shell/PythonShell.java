/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.codecompletion.shell;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.python.pydev.core.IInterpreterInfo;

/** The shell of a CPython interpreter. */
public class PythonShell extends AbstractShell {

	public PythonShell() throws IOException, CoreException {
	}

	/**
	 * Starts the interpreter's completion server; this stand-in ships no server script.
	 *
	 * @throws IOException always
	 */
	protected synchronized ProcessCreationInfo createServerProcess(final IInterpreterInfo interpreter, final int port)
			throws IOException {
		// Always throws here, whereas PyDev starts a completion server process.
		throw new IOException("No completion server for " + interpreter.getExecutableOrJar());
	}
}

/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.codecompletion.shell;

/** The process that serves a shell. */
public class ProcessCreationInfo {

	/** The process. */
	public final Process process;

	public ProcessCreationInfo(final Process process) {
		this.process = process;
	}
}

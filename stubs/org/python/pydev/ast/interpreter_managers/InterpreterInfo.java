/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.interpreter_managers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.python.pydev.core.IInterpreterInfo;

/** An interpreter read from PyDev's XML description (version and executable). */
public class InterpreterInfo implements IInterpreterInfo {

	private final String version;
	private final String executable;

	private InterpreterInfo(final String version, final String executable) {
		this.version = version;
		this.executable = executable;
	}

	/**
	 * @param persisted the XML description
	 * @param askUserInOutPath unused here
	 * @return the interpreter it describes
	 */
	public static InterpreterInfo fromString(final String persisted, final boolean askUserInOutPath) {
		return new InterpreterInfo(tag(persisted, "version"), tag(persisted, "executable"));
	}

	private static String tag(final String xml, final String name) {
		final Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	/** Nothing to restore: the forced libraries are known by name only. */
	public void restoreCompiledLibs(final IProgressMonitor monitor) {
	}

	@Override
	public String getExecutableOrJar() {
		return executable;
	}

	@Override
	public String getVersion() {
		return version;
	}
}

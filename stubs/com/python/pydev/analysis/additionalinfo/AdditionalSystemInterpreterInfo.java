/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package com.python.pydev.analysis.additionalinfo;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.FrameworkUtil;
import org.python.pydev.core.IInterpreterManager;
import org.python.pydev.core.MisconfigurationException;

/** The index of an interpreter's tokens, kept in the bundle's state location (in the temp folder when no platform runs). */
public class AdditionalSystemInterpreterInfo extends AbstractAdditionalInterpreterInfo {

	private final String interpreter;

	/**
	 * @throws MisconfigurationException if the manager does not know the interpreter
	 */
	public AdditionalSystemInterpreterInfo(final IInterpreterManager manager, final String interpreter)
			throws MisconfigurationException {
		manager.getInterpreterInfo(interpreter, null);
		this.interpreter = interpreter;
	}

	@Override
	protected File getPersistingLocation() {
		final File base = Platform.isRunning() ? Platform.getStateLocation(FrameworkUtil.getBundle(getClass())).toFile()
				: new File(System.getProperty("java.io.tmpdir"));
		return new File(base, "interpreter_" + interpreter.replaceAll("\\W", "_") + ".pydevsysteminfo");
	}
}

/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.ast.interpreter_managers;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.python.copiedfromeclipsesrc.JDTNotAvailableException;
import org.python.pydev.core.IInterpreterInfo;
import org.python.pydev.core.IInterpreterManager;
import org.python.pydev.core.MisconfigurationException;
import org.python.pydev.shared_core.structure.Tuple;

/** Keeps the interpreters of one kind in a preference, as PyDev's XML descriptions. */
public abstract class AbstractInterpreterManager implements IInterpreterManager {

	private final IEclipsePreferences prefs;
	private final String key;

	protected AbstractInterpreterManager(final IEclipsePreferences prefs, final String key) {
		this.prefs = prefs;
		this.key = key;
	}

	/** @return the persisted interpreter descriptions, "" when there are none */
	public String getPersistedString() {
		return prefs.get(key, "");
	}

	/**
	 * @param persisted the persisted descriptions
	 * @return the interpreters they describe
	 */
	public IInterpreterInfo[] getInterpretersFromPersistedString(final String persisted) {
		return persisted.isEmpty() ? new IInterpreterInfo[0]
				: new IInterpreterInfo[] { InterpreterInfo.fromString(persisted, false) };
	}

	@Override
	public IInterpreterInfo getInterpreterInfo(final String nameOrExecutable, final IProgressMonitor monitor)
			throws MisconfigurationException {
		for (final IInterpreterInfo info : getInterpretersFromPersistedString(getPersistedString())) {
			if (info != null && nameOrExecutable != null && nameOrExecutable.equals(info.getExecutableOrJar())) {
				return info;
			}
		}
		throw new MisconfigurationException("Interpreter not configured: " + nameOrExecutable);
	}

	/**
	 * Asks an interpreter for its description; no interpreter is run here.
	 *
	 * @throws CoreException always: only descriptions given by a subclass are known
	 */
	public Tuple<InterpreterInfo, String> internalCreateInterpreterInfo(final String executable,
			final IProgressMonitor monitor, final boolean askUser) throws CoreException, JDTNotAvailableException {
		throw new CoreException(Status.error("Cannot run the interpreter " + executable));
	}

	/**
	 * @param output the interpreter's description in o1
	 * @return the interpreter described
	 */
	protected InterpreterInfo createInfoFromOutput(final IProgressMonitor monitor, final Tuple<String, String> output,
			final boolean askUser, final String userSpecifiedExecutable, final boolean forceAll) {
		return InterpreterInfo.fromString(output.o1, askUser);
	}
}

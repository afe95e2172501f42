/*
 * Configures the PyDev plugin at workbench startup so the modeler's Python editor runs on its own
 * interpreter managers and one shared shell. ensurePatched does the setup once. It installs a
 * custom system-modules scheduler and switches off builders, the missing-interpreter notice, code
 * completion, hover combining, mark occurrences and the funding prompt. It then builds the Python
 * and Jython managers, creates the shell and saves interpreter info for both. Existing PyDev
 * shells are shut down before the one shell is registered under both stub natures and both shell
 * ids, and the managers are handed to InterpreterManagersAPI on every call.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import com.python.pydev.analysis.additionalinfo.AdditionalSystemInterpreterInfo;

import de.vw.exam.client.utilities.util.log.Log;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.ui.IStartup;
import org.python.pydev.ast.codecompletion.revisited.DefaultSyncSystemModulesManagerScheduler;
import org.python.pydev.ast.codecompletion.revisited.modules.CompiledModule;
import org.python.pydev.ast.codecompletion.shell.AbstractShell;
import org.python.pydev.ast.interpreter_managers.InterpreterManagersAPI;
import org.python.pydev.core.IInterpreterInfo;
import org.python.pydev.core.IInterpreterManager;
import org.python.pydev.core.MisconfigurationException;
import org.python.pydev.core.PythonNatureWithoutProjectException;
import org.python.pydev.core.ShellId;
import org.python.pydev.core.preferences.PydevPrefs;
import org.python.pydev.plugin.PyDevUiPrefs;
import org.python.pydev.plugin.nature.PythonNature;

@SuppressWarnings("restriction")
public class PyDevPatcher implements IStartup {

	/**
	 * Nature not bound to a project, used only as the nature argument when the shell is
	 * registered; rebuildPath is emptied so it does no path work.
	 */
	private static final class PythonNatureStub extends PythonNature {

		private String projectInterpreterName;

		public PythonNatureStub(final String projectInterpreterName) {
			this.projectInterpreterName = projectInterpreterName;
		}

		/**
		 * Picks the manager by the stored name: the exact "Dummy..." string goes to the Python
		 * manager, and any other name, including "None", goes to the Jython manager. Both managers
		 * start as null, so ensurePatched must have run first.
		 */
		public IInterpreterInfo getProjectInterpreter() throws MisconfigurationException, PythonNatureWithoutProjectException {
			IInterpreterManager interpreterManager = null;

			if ("Dummy - Please replace by valid python.exe".equals(this.projectInterpreterName)) {
				interpreterManager = pyInterpreterManager;
			} else {
				interpreterManager = jyInterpreterManager;
			}

			return interpreterManager.getInterpreterInfo(this.projectInterpreterName, null);

		}

		// no-operation.
		@Override
		public void rebuildPath() {
		};
	}

	/**
	 * These names match the interpreter names used for AdditionalSystemInterpreterInfo below, so
	 * each nature resolves to the manager that info was saved against.
	 */
	private static final PythonNature PY_NATURE = new PythonNatureStub("Dummy - Please replace by valid python.exe");
	private static final PythonNature JY_NATURE = new PythonNatureStub("None");

	/**
	 * After setup both fields hold the same shell instance.
	 */
	private static ExamPythonShell pyShell = null;
	private static ExamPythonShell jyShell = null;

	protected static ExamPythonInterpreterManager pyInterpreterManager = null;
	protected static ExamJythonInterpreterManager jyInterpreterManager = null;

	/**
	 * Read and written only inside the synchronized ensurePatched, so concurrent startup callers
	 * set up at most once.
	 */
	private static boolean didPatch = false;

	public void earlyStartup() {
		ensurePatched();
	}

	/**
	 * Can be called repeatedly; only the first call does the setup, while the manager registration
	 * at the end repeats on every call.
	 */
	public static synchronized void ensurePatched() {
		if (!didPatch) {
			// Set before any setup step, so a later call does not retry the setup after a logged
			// failure.
			didPatch = true;
			DefaultSyncSystemModulesManagerScheduler.syncSystemModulesManagerScheduler = new ExamSyncSystemModulesManagerScheduler();

			final IEclipsePreferences pydevPrefs = PydevPrefs.getEclipsePreferences();

			// Disable stuff we do not need
			pydevPrefs.putBoolean("USE_PYDEV_BUILDERS", false);
			pydevPrefs.putBoolean("NOTIFY_NO_INTERPRETER_", false);
			pydevPrefs.putBoolean("USE_CODECOMPLETION", false);
			pydevPrefs.putBoolean("CHECK_PREFERRED_PYDEV_SETTINGS", false);
			pydevPrefs.putBoolean("COMBINE_HOVER_INFO", false);

			// The "Mark Occurrences" preference is stored in a different node
			final IEclipsePreferences rNode = PydevPrefs.getComRefactoringEclipsePreferences();
			rNode.putBoolean("USE_MARK_OCCURRENCES", false);
			
			// Disable fundraising
			PyDevUiPrefs.getPreferenceStore().setValue("PYDEV_FUNDING_SHOW_AT_TIME_2016", Long.MAX_VALUE);

			// Set up the interpreter managers and the shell
			pyInterpreterManager = new ExamPythonInterpreterManager(pydevPrefs);
			jyInterpreterManager = new ExamJythonInterpreterManager(pydevPrefs);
			CompiledModule.COMPILED_MODULES_ENABLED = false;

			// Shell creation and both save calls share one try. A failure in any of them is only
			// logged and the steps after the catch still run, so the shell registered below is
			// null if its constructor threw.
			try {
				pyShell = new ExamPythonShell();

				// Store additional information
				AdditionalSystemInterpreterInfo systemPythonInfo = new AdditionalSystemInterpreterInfo(pyInterpreterManager,
						"Dummy - Please replace by valid python.exe");
				systemPythonInfo.save();

				AdditionalSystemInterpreterInfo systemJythonInfo = new AdditionalSystemInterpreterInfo(jyInterpreterManager, "None");
				systemJythonInfo.save();
			} catch (IOException | CoreException | MisconfigurationException e1) {
				Log.logger(PyDevPatcher.class).error("Setting up the Python shell and interpreter info failed", e1);
			}

			// Currently, this is the same.
			jyShell = pyShell;
			
			// Clean up previous shells so we don't leak them 
			AbstractShell.shutdownAllShells();

			// Register our shells for both natures.
			AbstractShell.putServerShell(PY_NATURE, ShellId.MAIN_THREAD_SHELL, pyShell);
			// The Jython nature gets the same main-thread shell as the Python nature.
			AbstractShell.putServerShell(JY_NATURE, ShellId.MAIN_THREAD_SHELL, pyShell);
			AbstractShell.putServerShell(PY_NATURE, ShellId.OTHER_THREADS_SHELL, jyShell);
			AbstractShell.putServerShell(JY_NATURE, ShellId.OTHER_THREADS_SHELL, jyShell);
		}

		// Outside the guard, so every call re-registers the managers.
		InterpreterManagersAPI.setPythonInterpreterManager(pyInterpreterManager);
		InterpreterManagersAPI.setJythonInterpreterManager(jyInterpreterManager);
	}

	public static PythonNature getPythonNature() {
		return PY_NATURE;
	}
}

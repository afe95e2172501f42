/*
 * Command handler base that toggles which Python grammar versions the active PythonEditor checks.
 * There are two subclasses, for 2.7 and for 3. Each one maps the shared static flags to "this" and
 * "other" and forwards them to setCheck in the right argument order. execute reads both flags and
 * updates the toolbar state. It then rewrites the editor nature's grammar settings and reattaches
 * the PyDev parser so the editor is parsed again.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import de.vw.exam.client.design.modeler.ui.preferences.PythonEditorPreferenceConstants;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IEditorPart;
import org.python.pydev.core.IGrammarVersionProvider;
import org.python.pydev.core.IPythonNature;
import org.python.pydev.core.MisconfigurationException;
import org.python.pydev.core.preferences.PydevPrefs;
import org.python.pydev.parser.PyParserManager;

public abstract class SetPythonSyntax extends AbstractHandler {

	/**
	 * Static, so both handler subclasses share these flags; by default only Python 3 is checked.
	 */
	private static boolean pythonVersionCheck27 = false;
	private static boolean pythonVersionCheck3 = true;

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {

		// Nothing happens while an editor version change is in progress.
		if (PythonEditor.versionChangeProcessing) {
			return null;
		}

		final IEditorPart editPart = RCPTools.getActiveEditor();
		if (editPart instanceof PythonEditor) {

			final PythonEditor pythonEditor = (PythonEditor) editPart;
			final boolean oldThis = this.getThisState();
			final boolean oldOther = this.getOtherState();

			/** If only this version is checked, keep it checked and return here: */
			if (oldThis && !oldOther) {
				// Unchecking the only active version is refused, so at least one version always
				// stays checked; the button state is re-set to true.
				SetPythonSyntax.setGUIButtonToggled(oldThis, event);
				return null;
			}
			// Example: if 3 is on and 2.7 is off, clicking 2.7 gives newThis=true and
			// oldOther=true, so both versions are checked.
			final boolean newThis = !oldThis;
			SetPythonSyntax.setGUIButtonToggled(newThis, event);
			this.setThisState(newThis);
			this.setCheckVersions(pythonEditor, newThis, oldOther);
			final PyParserManager pyParserManager = PyParserManager.getPyParserManager(PydevPrefs
					.getEclipsePreferences());
			// Attaching the parser again makes the editor parse with the updated grammar settings.
			pyParserManager.attachParserTo(pythonEditor);

		}

		return null;
	}

	protected abstract boolean getThisState();

	protected abstract void setThisState(boolean newThis);

	protected abstract boolean getOtherState();

	protected abstract void setCheckVersions(PythonEditor editor, boolean newThis, boolean oldOther);

	protected static void setGUIButtonToggled(final boolean toggled, final ExecutionEvent event) {
		// Setting the opposite value first guarantees that the final set is a real change, so
		// listeners on the command state are notified even if the value was already toggled.
		event.getCommand().getState(event.getCommand().getStateIds()[0]).setValue(!toggled);
		event.getCommand().getState(event.getCommand().getStateIds()[0]).setValue(toggled);
	}

	protected static void setCheck(final PythonEditor editor, final boolean v27, final boolean v3)
			throws CoreException, MisconfigurationException {
		final IPythonNature nature = editor.getPythonNature();

		// Without a nature, neither the version nor the grammars change.
		if (nature != null) {
			final IGrammarVersionProvider.AdditionalGrammarVersionsToCheck grammars = nature
					.getAdditionalGrammarVersions();
			// The extra grammars are rebuilt from scratch; if neither version is requested they
			// stay empty and the main version is left as it was.
			grammars.getGrammarVersions().clear();
			if (v3) {
				final IPreferenceStore preferenceStore = PythonEditorPreferenceConstants.STORE;
				final boolean py36 = preferenceStore.getBoolean("PYTHON_CHECK_36");
				final boolean py39 = preferenceStore.getBoolean("PYTHON_CHECK_39");

				// The main version depends only on the PYTHON_CHECK_39 preference; PYTHON_CHECK_36
				// only matters together with it, for grammar 100.
				final String mainVersion = py39 ? "python 3.8" : "python 3.6";
				nature.setVersion(mainVersion, "Default");
				if (py39) {
					grammars.add(103);
				}
				if (py36 && py39) {
					grammars.add(100);
				}
				if (v27) {
					grammars.add(13);
				}

			} else if (v27) {
				// With only 2.7 requested, 2.7 becomes the main version and no extra grammars are
				// added.
				nature.setVersion("python 2.7", "Default");
			}

		}
	}

	public static boolean isPythonVersionCheck27() {
		return pythonVersionCheck27;
	}

	public static void setPythonVersionCheck27(final boolean pythonVersionCheck27) {
		SetPythonSyntax.pythonVersionCheck27 = pythonVersionCheck27;
	}

	public static boolean isPythonVersionCheck3() {
		return pythonVersionCheck3;
	}

	public static void setPythonVersionCheck3(final boolean pythonVersionCheck3) {
		SetPythonSyntax.pythonVersionCheck3 = pythonVersionCheck3;
	}

}

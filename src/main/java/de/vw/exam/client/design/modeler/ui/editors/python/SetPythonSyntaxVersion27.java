/*
 * Handler for the Python 2.7 toggle. It treats the 2.7 flag as "this" and the Python 3 flag as
 * "other". It passes the new 2.7 state as v27 and the current 3 state as v3 to setCheck, and logs
 * any failure as a warning instead of propagating it.
 */
package de.vw.exam.client.design.modeler.ui.editors.python;

import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.core.runtime.CoreException;
import org.python.pydev.core.MisconfigurationException;

public class SetPythonSyntaxVersion27 extends SetPythonSyntax {

	@Override
	protected boolean getThisState() {
		return SetPythonSyntax.isPythonVersionCheck27();
	}

	@Override
	protected void setThisState(final boolean newThis) {
		SetPythonSyntax.setPythonVersionCheck27(newThis);
	}

	@Override
	protected boolean getOtherState() {
		return SetPythonSyntax.isPythonVersionCheck3();
	}

	@Override
	protected void setCheckVersions(final PythonEditor editor, final boolean newThis, final boolean oldOther) {
		try {
			SetPythonSyntaxVersion27.setCheck(editor, newThis, oldOther);
		} catch (final CoreException | MisconfigurationException e) {
			Log.logger(this).warn(e.getMessage(), e);
		}
	}

}

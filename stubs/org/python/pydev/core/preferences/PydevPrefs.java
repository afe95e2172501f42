/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.core.preferences;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

/** PyDev's preference nodes. */
public final class PydevPrefs {

	private PydevPrefs() {
	}

	/** @return the node of the PyDev core */
	public static IEclipsePreferences getEclipsePreferences() {
		return InstanceScope.INSTANCE.getNode("org.python.pydev");
	}

	/** @return the node of PyDev's refactoring (mark occurrences) */
	public static IEclipsePreferences getComRefactoringEclipsePreferences() {
		return InstanceScope.INSTANCE.getNode("com.python.pydev.refactoring");
	}
}

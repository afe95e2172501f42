/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.plugin;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/** PyDev's UI preference store. */
public final class PyDevUiPrefs {

	private static IPreferenceStore store;

	private PyDevUiPrefs() {
	}

	/** @return the store, over the PyDev core's node */
	public static synchronized IPreferenceStore getPreferenceStore() {
		if (store == null) {
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.python.pydev");
		}
		return store;
	}
}

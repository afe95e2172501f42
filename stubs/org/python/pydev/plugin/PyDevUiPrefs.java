/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.plugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/** PyDev's UI preference store. */
public final class PyDevUiPrefs {

	private static IPreferenceStore store;

	private PyDevUiPrefs() {
	}

	/** @return the store, over the PyDev core's node; in memory when no platform runs */
	public static synchronized IPreferenceStore getPreferenceStore() {
		if (store == null) {
			store = Platform.isRunning() ? new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.python.pydev")
					: new PreferenceStore();
		}
		return store;
	}
}

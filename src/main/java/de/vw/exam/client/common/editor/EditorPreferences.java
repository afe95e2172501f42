package de.vw.exam.client.common.editor;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The preferences that all EXAM editors share: whether they save themselves ({@value #AUTO_SAVE}) and how often
 * ({@value #AUTO_SAVE_IN_MIN}).
 */
public final class EditorPreferences {

	/** Whether editors save themselves. */
	public static final String AUTO_SAVE = "auto_save";

	/** The minutes between two automatic saves. */
	public static final String AUTO_SAVE_IN_MIN = "auto_save_in_min";

	private static IPreferenceStore store;

	private EditorPreferences() {
	}

	private static synchronized IPreferenceStore store() {
		if (store == null) {
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "de.vw.exam.client.common");
			store.setDefault(AUTO_SAVE, false);
			store.setDefault(AUTO_SAVE_IN_MIN, 5);
		}
		return store;
	}

	/** @return whether editors save themselves */
	public static boolean isAutoSave() {
		return store().getBoolean(AUTO_SAVE);
	}

	/** @return the minutes between two automatic saves */
	public static int getAutoSaveInMin() {
		return store().getInt(AUTO_SAVE_IN_MIN);
	}

	/** @param listener is told when an editor preference changes */
	public static void addPropertyChangeListener(final IPropertyChangeListener listener) {
		store().addPropertyChangeListener(listener);
	}

	/** @param listener the listener to remove */
	public static void removePropertyChangeListener(final IPropertyChangeListener listener) {
		store().removePropertyChangeListener(listener);
	}
}

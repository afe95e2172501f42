package de.vw.exam.client.utilities.util.persistence;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Reads and stores numbers in a section of dialog settings, e.g. the column widths of a dialog.
 */
public class DialogSettingsPersistenceContext {

	private final IDialogSettings settings;

	/**
	 * @param settings
	 *            the section to read and store in
	 */
	public DialogSettingsPersistenceContext(final IDialogSettings settings) {
		this.settings = settings;
	}

	/**
	 * @return the stored number, or the default if none is stored
	 */
	public int getInt(final String key, final int defaultValue) {
		try {
			return settings.get(key) == null ? defaultValue : settings.getInt(key);
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @return the stored numbers, null if none are stored
	 */
	public int[] getIntArray(final String key) {
		final String[] values = settings.getArray(key);
		if (values == null) {
			return null;
		}
		final int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = Integer.parseInt(values[i]);
		}
		return result;
	}

	/** Stores a number. */
	public void storeInt(final String key, final int value) {
		settings.put(key, value);
	}

	/** Stores numbers. */
	public void storeIntArray(final String key, final int[] values) {
		final String[] strings = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			strings[i] = String.valueOf(values[i]);
		}
		settings.put(key, strings);
	}
}

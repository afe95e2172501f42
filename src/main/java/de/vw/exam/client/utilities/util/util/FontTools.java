package de.vw.exam.client.utilities.util.util;

import java.util.TreeSet;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Fonts of the system.
 */
public final class FontTools {

	private FontTools() {
	}

	/**
	 * @param withVertical
	 *            whether the vertical fonts (whose names start with "@") are wanted
	 * @return the names of the system's scalable and bitmap fonts, sorted and without repeats
	 */
	public static String[] getSystemFontNames(final boolean withVertical) {
		final TreeSet<String> names = new TreeSet<>();
		for (final boolean scalable : new boolean[] { true, false }) {
			for (final FontData fd : Display.getDefault().getFontList(null, scalable)) {
				if (withVertical || !fd.getName().startsWith("@")) {
					names.add(fd.getName());
				}
			}
		}
		return names.toArray(new String[0]);
	}
}

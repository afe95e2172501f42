/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package com.python.pydev.analysis.additionalinfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The index of a project's or an interpreter's tokens, persisted in one file; this stand-in indexes nothing. */
public abstract class AbstractAdditionalInterpreterInfo {

	/** @return the file the index is kept in */
	protected abstract File getPersistingLocation();

	/** Writes the (empty) index. */
	public void save() {
		final File file = getPersistingLocation();
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), "-- VERSION_2\n");
		} catch (final IOException e) {
			throw new IllegalStateException("Cannot write " + file, e);
		}
	}
}

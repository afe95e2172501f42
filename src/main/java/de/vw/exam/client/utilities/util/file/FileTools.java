package de.vw.exam.client.utilities.util.file;

import de.vw.exam.client.utilities.util.log.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * Helpers for files in the file system.
 */
public final class FileTools {

	private FileTools() {
	}

	/**
	 * Writes a text into a file, in UTF-8.
	 *
	 * @param file
	 *            the file
	 * @param text
	 *            the text
	 * @param append
	 *            whether the text is added at the end of the file, else it replaces the file's content
	 * @param log
	 *            the logger that is told of a failure
	 */
	public static void writeStringInFile(final File file, final String text, final boolean append, final Log log) {
		try {
			Files.writeString(file.toPath(), text, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
		} catch (final IOException e) {
			log.error("Writing " + file + " failed", e);
		}
	}

	/**
	 * @param file
	 *            a file in UTF-8
	 * @param log
	 *            the logger that is told of a failure
	 * @return the file's text, null if it cannot be read
	 */
	public static String read(final File file, final Log log) {
		try {
			return Files.readString(file.toPath(), StandardCharsets.UTF_8);
		} catch (final IOException e) {
			log.error("Reading " + file + " failed", e);
			return null;
		}
	}

	/**
	 * Creates a new, empty directory in the system's temporary directory.
	 *
	 * @param name
	 *            the name of the directory in the system's temporary directory that holds the new one
	 * @return the new directory
	 */
	public static File createSystemTempEntry(final String name) {
		final File parent = new File(System.getProperty("java.io.tmpdir"), name);
		parent.mkdirs();
		try {
			return Files.createTempDirectory(parent.toPath(), "tmp").toFile();
		} catch (final IOException e) {
			throw new IllegalStateException("Cannot create a directory in " + parent, e);
		}
	}
}

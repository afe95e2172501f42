package de.vw.exam.client.utilities.util.util;

import de.vw.exam.client.utilities.util.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Helpers for zip files.
 */
public final class ZipTools {

	private ZipTools() {
	}

	/**
	 * @param zipPath
	 *            the path of a zip file
	 * @return its entries, in the file's order; none if it cannot be read
	 */
	public static List<ZipEntry> listEntries(final String zipPath) {
		try (ZipFile zip = new ZipFile(zipPath)) {
			return new ArrayList<>(Collections.list(zip.entries()));
		} catch (final IOException e) {
			Log.logger(ZipTools.class).error("Cannot read the zip file " + zipPath, e);
			return new ArrayList<>();
		}
	}

	/**
	 * Extracts a zip file into a directory, keeping the entries' paths below it; an entry whose path leads out of the
	 * directory stops the extraction.
	 *
	 * @param zipPath
	 *            the path of the zip file
	 * @param targetDir
	 *            the directory
	 */
	public static void unzip(final String zipPath, final String targetDir) {
		// Normalized so it compares component by component with the normalized entry paths.
		final Path target = new File(targetDir).toPath().normalize();
		try (ZipFile zip = new ZipFile(zipPath)) {
			for (final ZipEntry entry : Collections.list(zip.entries())) {
				// Normalizing folds ".." segments, so an entry such as "../x" resolves outside the
				// target and fails the startsWith check.
				final Path file = target.resolve(entry.getName()).normalize();
				if (!file.startsWith(target)) {
					throw new IOException("The entry " + entry.getName() + " lies outside " + targetDir);
				}
				if (entry.isDirectory()) {
					Files.createDirectories(file);
				} else {
					// Entries may come without their directory entries, so the parents are made
					// here.
					Files.createDirectories(file.getParent());
					try (InputStream in = zip.getInputStream(entry)) {
						Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		} catch (final IOException e) {
			// Logged, not rethrown; files already extracted stay in place.
			Log.logger(ZipTools.class).error("Cannot extract the zip file " + zipPath, e);
		}
	}
}

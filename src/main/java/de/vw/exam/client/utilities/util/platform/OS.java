package de.vw.exam.client.utilities.util.platform;

import java.io.IOException;

import org.eclipse.swt.program.Program;

/**
 * Access to the operating system's desktop.
 */
public final class OS {

	private OS() {
	}

	/**
	 * Opens a file with the program the system associates with its type.
	 *
	 * @param path
	 *            the file's absolute path
	 * @throws IOException
	 *             if no program can be started
	 */
	public static void openFile(final String path) throws IOException {
		if (!Program.launch(path)) {
			new ProcessBuilder("xdg-open", path).start();
		}
	}
}

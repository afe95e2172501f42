package de.vw.exam.client.common.core.job;

import de.vw.exam.shared.ws1.types.FileTO;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link ServerProgressJob} whose operation ends with a file.
 */
public abstract class ServerFileProgressJob extends ServerProgressJob<FileTO> {

	/**
	 * @param name
	 *            the job's name
	 */
	public ServerFileProgressJob(final String name) {
		super(name);
	}

	/**
	 * Writes a file of the server to disk.
	 *
	 * @param file
	 *            the file
	 * @param filename
	 *            the path to write to
	 */
	protected void saveToFile(final FileTO file, final String filename) throws IOException {
		try (OutputStream out = new FileOutputStream(filename)) {
			file.getFileContent().writeTo(out);
		}
	}
}

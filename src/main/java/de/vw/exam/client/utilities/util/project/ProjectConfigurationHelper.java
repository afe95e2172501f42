package de.vw.exam.client.utilities.util.project;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Reads and writes the configuration of an EXAM project: which server and which model it works with. The
 * configuration is a properties file in the project.
 */
public final class ProjectConfigurationHelper {

	/** The key of the model's name. */
	public static final String MODELNAME = "MODELNAME";

	/** The key of the server the project connects to, e.g. {@code local:/path/model.txt} for a local model file. */
	public static final String SERVER = "SERVER";

	/** The configuration file's name in the project. */
	public static final String FILE = ".examproject";

	private ProjectConfigurationHelper() {
	}

	private static Properties read(final IFile file) throws CoreException, IOException {
		final Properties p = new Properties();
		if (file.exists()) {
			try (InputStream in = file.getContents(true)) {
				p.load(in);
			}
		}
		return p;
	}

	/**
	 * @param project
	 *            an EXAM project
	 * @param key
	 *            a configuration key
	 * @return its value, null if the project has none or its configuration can't be read
	 */
	public static String get(final IProject project, final String key) {
		try {
			return read(project.getFile(FILE)).getProperty(key);
		} catch (CoreException | IOException e) {
			return null;
		}
	}

	/**
	 * Sets a configuration value.
	 *
	 * @param project
	 *            an open EXAM project
	 * @param key
	 *            a configuration key
	 * @param value
	 *            its new value
	 */
	public static void set(final IProject project, final String key, final String value)
			throws CoreException, IOException {
		final IFile file = project.getFile(FILE);
		final Properties p = read(file);
		p.setProperty(key, value);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.store(out, "EXAM project configuration");
		final InputStream in = new ByteArrayInputStream(out.toByteArray());
		if (file.exists()) {
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
	}
}

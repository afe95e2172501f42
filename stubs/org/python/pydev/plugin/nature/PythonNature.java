/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.plugin.nature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.python.pydev.core.IPythonNature;

/**
 * The Python nature of a project. Its grammar version and interpreter are kept in the project's
 * {@value #PROJECT_FILE} file.
 */
public class PythonNature implements IPythonNature {

	/** The nature's ID. */
	public static final String PYTHON_NATURE_ID = "org.python.pydev.pythonNature";

	/** The file in the project that holds the settings. */
	public static final String PROJECT_FILE = ".pydevproject";

	private static final String VERSION = "org.python.pydev.PYTHON_PROJECT_VERSION";
	private static final String INTERPRETER = "org.python.pydev.PYTHON_PROJECT_INTERPRETER";

	private IProject project;

	private final AdditionalGrammarVersionsToCheck additionalGrammarVersions = new AdditionalGrammarVersionsToCheck();

	@Override
	public void configure() throws CoreException {
	}

	@Override
	public void deconfigure() throws CoreException {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(final IProject project) {
		this.project = project;
	}

	/**
	 * @param project the project
	 * @return its Python nature, null if it has none
	 */
	public static PythonNature getPythonNature(final IProject project) {
		try {
			if (project != null && project.isOpen() && project.hasNature(PYTHON_NATURE_ID)) {
				final IProjectNature nature = project.getNature(PYTHON_NATURE_ID);
				return nature instanceof PythonNature ? (PythonNature) nature : null;
			}
		} catch (final CoreException e) {
			// no nature
		}
		return null;
	}

	/**
	 * Gives the project the Python nature with the given version and interpreter.
	 *
	 * @return the nature
	 */
	public static synchronized PythonNature addNature(final IProject project, final IProgressMonitor monitor,
			final String version, final String projectPythonpath, final String externalProjectPythonpath,
			final String projectInterpreter, final Map<String, String> variableSubstitution) throws CoreException {
		final IProjectDescription desc = project.getDescription();
		if (!project.hasNature(PYTHON_NATURE_ID)) {
			final String[] natures = Arrays.copyOf(desc.getNatureIds(), desc.getNatureIds().length + 1);
			natures[natures.length - 1] = PYTHON_NATURE_ID;
			desc.setNatureIds(natures);
			project.setDescription(desc, monitor);
		}
		final PythonNature nature = new PythonNature();
		nature.setProject(project);
		nature.setVersion(version, projectInterpreter);
		return nature;
	}

	/**
	 * @param translateIfInterpreter unused here
	 * @return the project's grammar version, e.g. "python 2.7", null if none is set
	 */
	@Override
	public String getVersion(final boolean translateIfInterpreter) throws CoreException {
		return load().getProperty(VERSION);
	}

	/**
	 * Sets the grammar version and the interpreter; a null value leaves it as it is.
	 */
	@Override
	public void setVersion(final String version, final String interpreter) throws CoreException {
		final Properties props = load();
		if (version != null) {
			props.setProperty(VERSION, version);
		}
		if (interpreter != null) {
			props.setProperty(INTERPRETER, interpreter);
		}
		try (OutputStream out = new FileOutputStream(file())) {
			props.storeToXML(out, "PyDev project settings");
			project.refreshLocal(1, null);
		} catch (final IOException e) {
			throw new CoreException(Status.error("Cannot write " + PROJECT_FILE, e));
		}
	}

	@Override
	public AdditionalGrammarVersionsToCheck getAdditionalGrammarVersions() {
		return additionalGrammarVersions;
	}

	/** Rebuilds the project's module path: nothing to index here. */
	public void rebuildPath() {
	}

	private File file() {
		return new File(project.getLocation().toFile(), PROJECT_FILE);
	}

	private Properties load() throws CoreException {
		final Properties props = new Properties();
		if (file().isFile()) {
			try (InputStream in = new FileInputStream(file())) {
				props.loadFromXML(in);
			} catch (final IOException e) {
				throw new CoreException(Status.error("Cannot read " + PROJECT_FILE, e));
			}
		}
		return props;
	}
}

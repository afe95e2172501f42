package de.vw.exam.client.utilities.util.project;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Helpers for the workspace's projects.
 */
public final class ProjectHelper {

	/** The project folder for temporary files. */
	private static final String TEMP_FOLDER = "temp";

	private ProjectHelper() {
	}

	/**
	 * @param project
	 *            a project, may be null
	 * @return whether it exists and is open
	 */
	public static boolean isOpen(final IProject project) {
		return project != null && project.isOpen();
	}

	/**
	 * @param project
	 *            a project
	 * @return its directory in the file system
	 */
	public static File getProjectDirectory(final IProject project) {
		return project.getLocation().toFile();
	}

	/**
	 * @param project
	 *            an open project
	 * @return its folder for temporary files, created if missing
	 * @throws CoreException
	 *             if the folder cannot be created
	 */
	public static IFolder getOrCreateTempFolder(final IProject project) throws CoreException {
		final IFolder folder = project.getFolder(TEMP_FOLDER);
		if (!folder.exists()) {
			folder.create(IResource.FORCE, true, null);
		}
		return folder;
	}
}

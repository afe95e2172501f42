package de.vw.exam.client.rpc.api.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Finds the EXAM projects of the workspace.
 */
public final class ProjectHelperExam {

	private ProjectHelperExam() {
	}

	/**
	 * @param project
	 *            a project
	 * @return whether it is open and an EXAM project
	 */
	public static boolean isOpenEXAMProject(final IProject project) {
		try {
			return project.isOpen() && project.hasNature(EXAMProjectNature.NATURE_ID);
		} catch (final CoreException e) {
			return false;
		}
	}

	/** @return whether the workspace has an open EXAM project */
	public static boolean hasOpenEXAMProject() {
		return getDefaultEXAMProject() != null;
	}

	/** @return the workspace's first open EXAM project, null if there is none or no workspace */
	public static IProject getDefaultEXAMProject() {
		if (ResourcesPlugin.getPlugin() == null) {
			return null;
		}
		for (final IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (isOpenEXAMProject(project)) {
				return project;
			}
		}
		return null;
	}
}

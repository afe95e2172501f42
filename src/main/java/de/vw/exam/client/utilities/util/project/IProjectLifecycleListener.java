package de.vw.exam.client.utilities.util.project;

import org.eclipse.core.resources.IProject;

/**
 * Is told when projects of the workspace are opened, created, closed or deleted.
 */
public interface IProjectLifecycleListener {

	/** @param project the project that was opened, or that was open when the listener registered */
	void projectOpened(IProject project);

	/** @param project the project that was created */
	void projectCreated(IProject project);

	/** @param project the project that is about to close */
	void projectClosed(IProject project);

	/** @param project the project that is about to be deleted */
	void projectDeleted(IProject project);
}

package de.vw.exam.client.rpc.api.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * Marks a project as an EXAM project, the client's local side of a model on an EXAM server.
 */
public class EXAMProjectNature implements IProjectNature {

	/** The nature's ID. */
	public static final String NATURE_ID = "de.vw.exam.EXAMProjectNature";

	private IProject project;

	@Override
	public void configure() {
	}

	@Override
	public void deconfigure() {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(final IProject project) {
		this.project = project;
	}
}

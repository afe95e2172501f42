/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package com.python.pydev.analysis.additionalinfo;

import java.io.File;

import org.eclipse.core.resources.IProject;

/** The index of a project's tokens, kept in the project's working location. */
public class AdditionalProjectInterpreterInfo extends AbstractAdditionalInterpreterInfo {

	private final IProject project;

	public AdditionalProjectInterpreterInfo(final IProject project) {
		this.project = project;
	}

	@Override
	protected File getPersistingLocation() {
		return new File(project.getWorkingLocation("com.python.pydev.analysis").toFile(),
				"AdditionalProjectInterpreterInfo.pydevinfo");
	}
}

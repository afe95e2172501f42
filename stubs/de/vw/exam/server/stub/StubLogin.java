/*
 * Stand-in for the EXAM application's login step (not to be had): on a workspace without an EXAM project it creates
 * one for the model named by the system properties exam.server and exam.model, and it connects the client to the
 * stand-in server while an EXAM project is open.
 */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.EXAMProjectNature;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.project.IProjectLifecycleListener;
import de.vw.exam.client.utilities.util.project.ProjectConfigurationHelper;
import de.vw.exam.client.utilities.util.project.ProjectLifecycleNotifier;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IStartup;

/**
 * Creates the EXAM project at start if there is none, and connects {@link ExamServerRepo} to a
 * {@link StubExamServer} over the model file that the project's server setting ({@code local:<path>}) names while
 * the project is open.
 */
public class StubLogin implements IStartup, IProjectLifecycleListener {

	private static final String LOCAL = "local:";

	@Override
	public void earlyStartup() {
		ProjectLifecycleNotifier.register(this);
		final String server = System.getProperty("exam.server");
		final String model = System.getProperty("exam.model");
		final IWorkspace workspace = ResourcesPlugin.getWorkspace();
		if (server == null || model == null || ProjectHelperExam.hasOpenEXAMProject()
				|| workspace.getRoot().getProject(model).exists()) {
			return;
		}
		try {
			workspace.run(monitor -> {
				final IProject project = workspace.getRoot().getProject(model);
				project.create(monitor);
				project.open(monitor);
				final IProjectDescription description = project.getDescription();
				description.setNatureIds(new String[] { EXAMProjectNature.NATURE_ID });
				project.setDescription(description, monitor);
				try {
					ProjectConfigurationHelper.set(project, ProjectConfigurationHelper.MODELNAME, model);
					ProjectConfigurationHelper.set(project, ProjectConfigurationHelper.SERVER, server);
				} catch (final IOException e) {
					throw new CoreException(Status.error("Writing the configuration", e));
				}
			}, null);
		} catch (final CoreException e) {
			Log.logger(this).error("Creating the EXAM project " + model, e);
		}
	}

	@Override
	public void projectOpened(final IProject project) {
		if (!ProjectHelperExam.isOpenEXAMProject(project)) {
			return;
		}
		final String server = ProjectConfigurationHelper.get(project, ProjectConfigurationHelper.SERVER);
		if (server == null || !server.startsWith(LOCAL)) {
			Log.logger(this).error("EXAM project " + project.getName() + " names no local model: " + server);
			return;
		}
		try (Reader in = Files.newBufferedReader(Paths.get(server.substring(LOCAL.length())),
				StandardCharsets.UTF_8)) {
			ExamServerRepo.INSTANCE.connect(new StubExamServer(StubModel.read(in)));
		} catch (final IOException e) {
			Log.logger(this).error("Reading the model " + server, e);
		}
	}

	@Override
	public void projectCreated(final IProject project) {
	}

	@Override
	public void projectClosed(final IProject project) {
		if (ProjectHelperExam.isOpenEXAMProject(project)) {
			ExamServerRepo.INSTANCE.connect(null);
		}
	}

	@Override
	public void projectDeleted(final IProject project) {
		projectClosed(project);
	}
}

/*
 * Turns workspace resource changes into created, opened, closed and deleted callbacks for each
 * registered project listener. A single instance is added to the workspace as resource change
 * listener when the first listener registers, and removed when the last one unregisters. Close and
 * delete are reported synchronously inside the change notification. Creation, opening and the
 * initial report of open projects to a new listener run later in a system workspace job.
 */
package de.vw.exam.client.utilities.util.project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Reports the life cycle of the workspace's projects to the registered listeners.
 */
public final class ProjectLifecycleNotifier implements IResourceChangeListener {

	private static final ProjectLifecycleNotifier INSTANCE = new ProjectLifecycleNotifier();

	/**
	 * Copy-on-write, so a job or change notification can iterate while register or unregister
	 * changes the list on another thread.
	 */
	private final List<IProjectLifecycleListener> listeners = new CopyOnWriteArrayList<>();

	private ProjectLifecycleNotifier() {
	}

	/**
	 * Registers a listener and reports to it the projects that are open already.
	 *
	 * @param listener
	 *            the listener
	 */
	public static void register(final IProjectLifecycleListener listener) {
		register(ResourcesPlugin.getWorkspace(), listener);
	}

	static synchronized void register(final IWorkspace workspace, final IProjectLifecycleListener listener) {
		// The workspace gets the instance once for all listeners; the mask takes post-change
		// deltas plus the pre-close and pre-delete events.
		if (INSTANCE.listeners.isEmpty()) {
			workspace.addResourceChangeListener(INSTANCE, IResourceChangeEvent.POST_CHANGE
					| IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);
		}
		INSTANCE.listeners.add(listener);
		// Only the new listener gets this report, of the projects open when the job runs. A
		// project opened in the meantime may also reach it through resourceChanged.
		later(workspace, () -> {
			for (final IProject project : workspace.getRoot().getProjects()) {
				if (project.isOpen()) {
					listener.projectOpened(project);
				}
			}
		});
	}

	/** Runs a report after the current workspace operation, as listeners may change the projects. */
	private static void later(final IWorkspace workspace, final Runnable report) {
		final WorkspaceJob job = new WorkspaceJob("Project life cycle") {
			@Override
			public IStatus runInWorkspace(final IProgressMonitor monitor) {
				report.run();
				return Status.OK_STATUS;
			}
		};
		// The root rule makes the job wait for a running workspace operation and holds off others
		// while listeners run; setSystem keeps it out of the progress view.
		job.setRule(workspace.getRoot());
		job.setSystem(true);
		job.schedule();
	}

	/**
	 * Unregisters a listener.
	 *
	 * @param listener
	 *            the listener
	 */
	public static synchronized void unregister(final IProjectLifecycleListener listener) {
		INSTANCE.listeners.remove(listener);
		// The plug-in check skips getWorkspace when the resources plug-in is not active.
		if (INSTANCE.listeners.isEmpty() && ResourcesPlugin.getPlugin() != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(INSTANCE);
		}
	}

	@Override
	public void resourceChanged(final IResourceChangeEvent event) {
		// PRE_CLOSE and PRE_DELETE name the project as the event's resource. They are reported at
		// once, before the project is closed or deleted.
		if (event.getType() != IResourceChangeEvent.POST_CHANGE) {
			if (event.getResource() instanceof IProject) {
				final IProject project = (IProject) event.getResource();
				for (final IProjectLifecycleListener l : listeners) {
					if (event.getType() == IResourceChangeEvent.PRE_CLOSE) {
						l.projectClosed(project);
					} else {
						l.projectDeleted(project);
					}
				}
			}
			return;
		}
		// Only the root delta's direct children are looked at, and non-projects among them are
		// skipped.
		for (final IResourceDelta delta : event.getDelta().getAffectedChildren()) {
			if (delta.getResource().getType() != IResource.PROJECT) {
				continue;
			}
			final IProject project = (IProject) delta.getResource();
			final boolean added = delta.getKind() == IResourceDelta.ADDED;
			// For example, an ADDED delta of an open project gives projectCreated and then
			// projectOpened to each listener. An OPEN flag on a project that is now closed gives
			// nothing, since closing was reported at PRE_CLOSE.
			final boolean opened = project.isOpen() && (added || (delta.getFlags() & IResourceDelta.OPEN) != 0);
			later(project.getWorkspace(), () -> {
				for (final IProjectLifecycleListener l : listeners) {
					if (added) {
						l.projectCreated(project);
					}
					if (opened) {
						l.projectOpened(project);
					}
				}
			});
		}
	}
}

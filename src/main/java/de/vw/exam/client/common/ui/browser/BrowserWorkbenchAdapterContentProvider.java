package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The model as the browsers show it, read from the server: the workspace root holds the open EXAM projects, a project
 * the model's root package (or, where the root package is not shown, its contents), a model element the elements in
 * it. Only elements of the given kinds are shown.
 */
public class BrowserWorkbenchAdapterContentProvider implements ITreeContentProvider {

	private final Set<?> shownKinds;

	private final boolean showRootPackage;

	/**
	 * @param shownKinds
	 *            the kinds of the elements shown
	 * @param showRootPackage
	 *            whether a project holds the root package, else the project stands for it and holds its contents
	 */
	public BrowserWorkbenchAdapterContentProvider(final Set<?> shownKinds, final boolean showRootPackage) {
		this.shownKinds = shownKinds;
		this.showRootPackage = showRootPackage;
	}

	@Override
	public Object[] getElements(final Object input) {
		return getChildren(input);
	}

	@Override
	public Object[] getChildren(final Object parent) {
		if (parent instanceof IWorkspaceRoot) {
			return Arrays.stream(((IWorkspaceRoot) parent).getProjects()).filter(ProjectHelperExam::isOpenEXAMProject)
					.toArray();
		}
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		if (server == null) {
			return new Object[0];
		}
		try {
			ModelElementTO element = parent instanceof ModelElementTO ? (ModelElementTO) parent : null;
			if (parent instanceof IProject) {
				element = server.modeler().getRootPackage();
				if (showRootPackage) {
					return new Object[] { element };
				}
			}
			if (element == null) {
				return new Object[0];
			}
			return server.modeler().getChildren(element).stream().filter(e -> shownKinds.contains(e.getType()))
					.toArray();
		} catch (final RemoteException | ExamException e) {
			Log.logger(this).error("Error reading the model from the server. ", e);
			return new Object[0];
		}
	}

	@Override
	public Object getParent(final Object element) {
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		if (!(element instanceof ModelElementTO) || server == null) {
			return null;
		}
		try {
			final ModelElementTO parent = server.modeler().getParent((ModelElementTO) element);
			if (parent == null
					|| !showRootPackage && server.modeler().getRootPackage().getId().equals(parent.getId())) {
				return ProjectHelperExam.getDefaultEXAMProject();
			}
			return parent;
		} catch (final RemoteException | ExamException e) {
			Log.logger(this).error("Error reading the model from the server. ", e);
			return null;
		}
	}

	@Override
	public boolean hasChildren(final Object element) {
		return getChildren(element).length > 0;
	}
}

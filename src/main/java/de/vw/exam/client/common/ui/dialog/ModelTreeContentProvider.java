package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The tree of the workspace's open EXAM projects, each with the packages and elements of the model from the server,
 * showing only elements of the given kinds.
 */
public class ModelTreeContentProvider implements ITreeContentProvider {

	private final Set<ElementKind> kinds;
	private boolean excludeProjectIfUnambiguous;

	/**
	 * @param kinds
	 *            the kinds of the elements shown
	 */
	public ModelTreeContentProvider(final Set<ElementKind> kinds) {
		this.kinds = kinds;
	}

	/**
	 * @param exclude
	 *            whether the tree starts below the project when there is only one
	 */
	public void setExcludeProjectIfUnambiguous(final boolean exclude) {
		excludeProjectIfUnambiguous = exclude;
	}

	@Override
	public Object[] getElements(final Object input) {
		if (!(input instanceof IWorkspaceRoot)) {
			return getChildren(input);
		}
		final List<IProject> projects = new ArrayList<>();
		for (final IProject p : ((IWorkspaceRoot) input).getProjects()) {
			if (ProjectHelperExam.isOpenEXAMProject(p)) {
				projects.add(p);
			}
		}
		if (excludeProjectIfUnambiguous && projects.size() == 1) {
			return getChildren(projects.get(0));
		}
		return projects.toArray();
	}

	@Override
	public Object[] getChildren(final Object parent) {
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		if (server == null || !(parent instanceof IProject || parent instanceof ModelElementTO)) {
			return new Object[0];
		}
		final List<Object> children = new ArrayList<>();
		try {
			final ModelElementTO element = parent instanceof IProject ? server.modeler().getRootPackage()
					: (ModelElementTO) parent;
			for (final ModelElementTO child : server.modeler().getChildren(element)) {
				if (kinds.contains(child.getType())) {
					children.add(child);
				}
			}
		} catch (final RemoteException | ExamException e) {
			Log.logger(this).error("Could not read the model. " + e.getMessage(), e);
		}
		return children.toArray();
	}

	@Override
	public Object getParent(final Object element) {
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		if (server == null || !(element instanceof ModelElementTO)) {
			return null;
		}
		try {
			final ModelElementTO parent = server.modeler().getParent((ModelElementTO) element);
			final boolean root = parent != null && parent.getId().equals(server.modeler().getRootPackage().getId());
			return root && !excludeProjectIfUnambiguous ? ProjectHelperExam.getDefaultEXAMProject() : parent;
		} catch (final RemoteException | ExamException e) {
			Log.logger(this).error("Could not read the model. " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public boolean hasChildren(final Object element) {
		return getChildren(element).length > 0;
	}
}

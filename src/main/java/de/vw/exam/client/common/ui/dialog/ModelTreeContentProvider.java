package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content of the model trees of the selection dialogs, read from the server: an EXAM project holds the model's root
 * package, a model element the elements in it. Only the elements that pass the filter are shown. For the workspace
 * root as input the tree starts with its open EXAM projects, or below the project if there is only one and that is
 * wanted.
 */
public class ModelTreeContentProvider implements ITreeContentProvider {

	private final Predicate<Object> filter;
	private boolean excludeProjectIfUnambiguous;

	/**
	 * @param filter
	 *            whether an element is shown
	 */
	ModelTreeContentProvider(final Predicate<Object> filter) {
		this.filter = filter;
	}

	/**
	 * @param kinds
	 *            the kinds of the elements shown
	 */
	public ModelTreeContentProvider(final Set<ElementKind> kinds) {
		this(e -> e instanceof ModelElementTO && kinds.contains(((ModelElementTO) e).getType()));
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
		if (input instanceof Object[]) {
			return (Object[]) input;
		}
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
		if (server == null) {
			return new Object[0];
		}
		try {
			if (parent instanceof IProject) {
				return new Object[] { server.modeler().getRootPackage() };
			}
			return server.modeler().getChildren((ModelElementTO) parent).stream().filter(filter).toArray();
		} catch (final RemoteException | ExamException e) {
			Log.logger(this).error("Error reading the model from the server. ", e);
			return new Object[0];
		}
	}

	@Override
	public Object getParent(final Object element) {
		final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		if (server == null || !(element instanceof ModelElementTO)) {
			return null;
		}
		try {
			final ModelElementTO parent = server.modeler().getParent((ModelElementTO) element);
			return parent == null && !excludeProjectIfUnambiguous ? ProjectHelperExam.getDefaultEXAMProject() : parent;
		} catch (final RemoteException | ExamException e) {
			Log.logger(this).error("Error reading the model from the server. ", e);
			return null;
		}
	}

	@Override
	public boolean hasChildren(final Object element) {
		return element instanceof IProject || element instanceof BrowserElementTO && getChildren(element).length > 0;
	}
}

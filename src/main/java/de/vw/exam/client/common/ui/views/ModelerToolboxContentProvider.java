package de.vw.exam.client.common.ui.views;

import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The content of a modeller toolbox tree: a {@link ToolboxRoot} holds {@link ToolboxFolder}s, which subclasses fill
 * when they are opened, e.g. with the helpers here.
 */
public class ModelerToolboxContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(final Object inputElement) {
		// The input is treated like any parent, so a ToolboxRoot input shows its folders.
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(final Object parentElement) {
		if (parentElement instanceof ToolboxRoot) {
			return ((ToolboxRoot) parentElement).getRootElements().toArray();
		}
		if (parentElement instanceof ToolboxFolder) {
			// A folder lists its elements first, then its variables; the copy leaves the folder's
			// own list untouched.
			final List<Object> children = new ArrayList<>(((ToolboxFolder) parentElement).getContainedElements());
			children.addAll(((ToolboxFolder) parentElement).getContainedVariables());
			return children.toArray();
		}
		// Elements, variables and unknown objects have no children.
		return IFilteredWorkbenchAdapter.NO_CHILDREN;
	}

	@Override
	public Object getParent(final Object element) {
		// Parents are not tracked, so this is null for every element.
		return null;
	}

	@Override
	public boolean hasChildren(final Object element) {
		// Folders always show an expand arrow, even when they are empty.
		return element instanceof ToolboxRoot || element instanceof ToolboxFolder;
	}

	/**
	 * Fills a folder with the arguments of an operation and of its class.
	 *
	 * @param folder
	 *            the folder
	 * @param operation
	 *            the operation
	 * @param parentClass
	 *            the operation's class, null if unknown
	 * @return the folder
	 */
	protected ToolboxFolder fillArgumentsFolder(final ToolboxFolder folder, final ModelElementTO operation,
			final BrowserElementTO parentClass) {
		// Only the elements are cleared; the folder's variables stay.
		folder.getContainedElements().clear();
		// The operation's arguments come first, then those of its class.
		fill(folder, operation, ElementKind.ARGUMENT);
		fill(folder, parentClass, ElementKind.ARGUMENT);
		return folder;
	}

	/**
	 * Fills a folder with the attributes of a class.
	 *
	 * @param folder
	 *            the folder
	 * @param parentClass
	 *            the class, null if unknown
	 * @return the folder
	 */
	protected ToolboxFolder fillAttributesFolder(final ToolboxFolder folder, final BrowserElementTO parentClass) {
		folder.getContainedElements().clear();
		fill(folder, parentClass, ElementKind.ATTRIBUTE);
		return folder;
	}

	/** Adds the children of an element that are of a kind. */
	private void fill(final ToolboxFolder folder, final ModelElementTO parent, final ElementKind kind) {
		// With no parent, the folder keeps what it holds, which after a clear is nothing.
		if (parent == null) {
			return;
		}
		try {
			// Only direct children of exactly this kind are added.
			for (final BrowserElementTO child : ExamServerRepo.INSTANCE.srv().modeler().getChildren(parent)) {
				if (child.getType() == kind) {
					folder.getContainedElements().add(child);
				}
			}
		} catch (final RemoteException | ExamException e) {
			// A failed read is logged; the children added before the failure stay in the folder.
			Log.logger(this).error("Reading the " + folder.getName() + " of " + parent + " failed", e);
		}
	}
}

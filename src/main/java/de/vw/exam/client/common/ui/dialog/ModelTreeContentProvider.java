package de.vw.exam.client.common.ui.dialog;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content of the model trees of the selection dialogs, read from the server: an EXAM project holds the model's root
 * package, a model element the elements in it. Only the elements that pass the filter are shown.
 */
class ModelTreeContentProvider implements ITreeContentProvider {

	private final Predicate<Object> filter;

	/**
	 * @param filter
	 *            whether an element is shown
	 */
	ModelTreeContentProvider(final Predicate<Object> filter) {
		this.filter = filter;
	}

	@Override
	public Object[] getElements(final Object input) {
		return input instanceof Object[] ? (Object[]) input : getChildren(input);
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
		return null;
	}

	@Override
	public boolean hasChildren(final Object element) {
		return element instanceof IProject || element instanceof BrowserElementTO && getChildren(element).length > 0;
	}
}

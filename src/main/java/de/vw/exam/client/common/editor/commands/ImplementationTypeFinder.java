package de.vw.exam.client.common.editor.commands;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.OperationImplementationTO;
import de.vw.exam.shared.ws1.basetypes.ImplementationType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

/**
 * Finds how an element is implemented, loading the element from the server when the transfer object at hand does
 * not tell.
 */
public class ImplementationTypeFinder {

	private ModelElementTO loadedElement;

	/**
	 * Loads an element from the server; it becomes the {@link #getLoadedElement() loaded element}.
	 *
	 * @param id
	 *            the element's ID
	 * @return the element, null if it cannot be loaded
	 */
	public ModelElementTO loadElement(final String id) {
		try {
			final List<BrowserElementTO> found = ExamServerRepo.INSTANCE.srv().modeler()
					.findById(Collections.singletonList(id));
			loadedElement = found.isEmpty() ? null : found.get(0);
		} catch (final RemoteException | ExamException | IllegalStateException e) {
			Log.logger(this).error("Loading element " + id + " failed", e);
			loadedElement = null;
		}
		return loadedElement;
	}

	/**
	 * @param element
	 *            an element, may be null
	 * @param reloadIfInDoubt
	 *            whether to load the element when the transfer object does not tell its implementation type
	 * @return its kind of implementation, null if this client cannot open it
	 */
	public CompositeImplementationType getType(final ModelElementTO element, final boolean reloadIfInDoubt) {
		ModelElementTO e = element;
		if (e != null && implementationType(e) == null && reloadIfInDoubt) {
			e = loadElement(e.getId());
		}
		return e != null && implementationType(e) == ImplementationType.PYTHON
				? CompositeImplementationType.PYTHON_OPERATION
				: null;
	}

	private static ImplementationType implementationType(final ModelElementTO element) {
		return element instanceof OperationImplementationTO
				? ((OperationImplementationTO) element).getImplementationType()
				: null;
	}

	/** @return the element last loaded from the server, null if none was */
	public ModelElementTO getLoadedElement() {
		return loadedElement;
	}
}

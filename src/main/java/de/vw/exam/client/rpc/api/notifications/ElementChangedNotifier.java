package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners of changes to the model, so that the views showing it refresh. Listeners are told
 * on the thread that reports the change.
 */
public final class ElementChangedNotifier {

	private static final List<IElementChangedListener> LISTENERS = new CopyOnWriteArrayList<>();

	private ElementChangedNotifier() {
	}

	/** @param listener the listener to add */
	public static void addElementChangedListener(final IElementChangedListener listener) {
		LISTENERS.add(listener);
	}

	/** @param listener the listener to remove */
	public static void removeElementChangedListener(final IElementChangedListener listener) {
		LISTENERS.remove(listener);
	}

	/**
	 * Reports a new element.
	 *
	 * @param element
	 *            the new element
	 * @param parent
	 *            the element that holds it
	 */
	public static void notifyElementCreated(final ModelElementTO element, final ModelElementTO parent) {
		LISTENERS.forEach(l -> l.elementCreated(element, parent));
	}

	/** @param element the element whose own data changed */
	public static void notifyElementModified(final ModelElementTO element) {
		LISTENERS.forEach(l -> l.elementModified(element));
	}

	/** @param element the element whose contents changed */
	public static void notifyElementContentsModified(final ModelElementTO element) {
		LISTENERS.forEach(l -> l.elementContentsModified(element));
	}
}

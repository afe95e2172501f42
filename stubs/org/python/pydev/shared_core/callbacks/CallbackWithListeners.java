/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_core.callbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Calls its listeners with a value. */
public class CallbackWithListeners<X> {

	private final List<Consumer<X>> listeners = new CopyOnWriteArrayList<>();

	public void registerListener(final Consumer<X> listener) {
		listeners.add(listener);
	}

	public void unregisterListener(final Consumer<X> listener) {
		listeners.remove(listener);
	}

	/** Calls each listener with the value. */
	public void call(final X obj) {
		// PyDev logs a listener's error and goes on; here it stops the rest.
		listeners.forEach(l -> l.accept(obj));
	}
}

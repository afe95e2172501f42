package de.vw.exam.client.common.adapter;

import org.eclipse.core.runtime.Adapters;

/**
 * Finds the adapters of objects: the object itself if it has the type, else what it or the platform's adapter
 * manager adapts it to.
 */
public final class ExamAdapterManager {

	private ExamAdapterManager() {
	}

	/**
	 * @param object
	 *            an object, may be null
	 * @param type
	 *            the adapter type
	 * @return the adapter, null if there is none
	 */
	public static Object getAdapter(final Object object, final Class<?> type) {
		return object == null ? null : Adapters.adapt(object, type);
	}
}

package de.vw.exam.client.common.adapter;

import org.eclipse.core.runtime.Adapters;

/**
 * Adapts the objects of the EXAM views (transfer objects, tree nodes, ...) to the types their users need.
 */
public final class ExamAdapterManager {

	private ExamAdapterManager() {
	}

	/**
	 * @param adaptable
	 *            an object, may be null
	 * @param type
	 *            the wanted type
	 * @return the object itself if it has the type, else its adapter from the object or the platform's adapter
	 *         factories; null if there is none
	 */
	public static Object getAdapter(final Object adaptable, final Class<?> type) {
		return adaptable == null ? null : Adapters.adapt(adaptable, type);
	}
}

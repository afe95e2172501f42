package de.vw.exam.shared.ws1.anyeditor;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.emf.common.util.EList;

/**
 * The context a server answer refers to; its resident is the object the answer is about.
 */
public interface RefContextTO {

	Object getContextResident();

	void setContextResident(Object resident);

	/** @return the elements the answer refers to, each once */
	EList<Object> getContainedElementsPool();

	/**
	 * @param id
	 *            an element ID
	 * @return the pool's element with that ID, null if there is none
	 */
	default Object get(final String id) {
		for (final Object o : getContainedElementsPool()) {
			if (o instanceof ModelElementTO && id.equals(((ModelElementTO) o).getId())) {
				return o;
			}
		}
		return null;
	}

	/**
	 * Puts an element into the pool, in place of the one with its ID.
	 *
	 * @param element
	 *            the element
	 */
	default void replace(final ModelElementTO element) {
		final EList<Object> pool = getContainedElementsPool();
		final Object old = get(element.getId());
		if (old == null) {
			pool.add(element);
		} else {
			pool.set(pool.indexOf(old), element);
		}
	}
}

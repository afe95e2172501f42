package de.vw.exam.shared.common.types;

/**
 * A reference to a value, for handing a value out of an inner class or another thread.
 *
 * @param <T>
 *            the value's type
 */
public class ByRef<T> {

	private volatile T value;

	/**
	 * @param value
	 *            the initial value
	 */
	public ByRef(final T value) {
		this.value = value;
	}

	/** @return the value */
	public T get() {
		return value;
	}

	/**
	 * @param value
	 *            the new value
	 */
	public void set(final T value) {
		this.value = value;
	}
}

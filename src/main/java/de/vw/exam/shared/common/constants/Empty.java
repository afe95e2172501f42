package de.vw.exam.shared.common.constants;

/**
 * Shared empty values.
 */
public final class Empty {

	/** An empty array of objects. */
	public static final Object[] NO_OBJECT = new Object[0];

	/** An empty array of ints. */
	public static final int[] NO_INT = new int[0];

	/**
	 * Never instantiated; a zero-length array cannot change, so callers share one.
	 */
	private Empty() {
	}
}

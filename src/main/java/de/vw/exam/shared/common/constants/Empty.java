package de.vw.exam.shared.common.constants;

/**
 * Shared empty values.
 */
public final class Empty {

	/** No ints. */
	public static final int[] NO_INT = new int[0];

	private Empty() {
	}
}

package de.vw.exam.shared.ws1.types.devel;

import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.types.NameTO;

/**
 * Helpers for names.
 */
public final class NameUtil {

	private NameUtil() {
	}

	/**
	 * @param name
	 *            a name, may be null
	 * @return a copy of it
	 */
	public static NameTO copy(final NameTO name) {
		return TOImpl.copy(name);
	}
}

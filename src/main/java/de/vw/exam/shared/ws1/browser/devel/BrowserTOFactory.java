package de.vw.exam.shared.ws1.browser.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * Creates browser transfer objects.
 */
public final class BrowserTOFactory {

	private BrowserTOFactory() {
	}

	/**
	 * @param kind
	 *            the element's kind
	 * @return a new, empty browser element of that kind
	 */
	public static BrowserElementTO create(final ElementKind kind) {
		final BrowserElementTO to = TOImpl.create(BrowserElementTO.class);
		to.setType(kind);
		return to;
	}
}

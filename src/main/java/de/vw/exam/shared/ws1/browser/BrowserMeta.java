package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * The browser package of transfer objects.
 */
public interface BrowserMeta {

	/** Creates the package's transfer objects. */
	BrowserFactory FACTORY = TOImpl.factory(BrowserFactory.class);
}

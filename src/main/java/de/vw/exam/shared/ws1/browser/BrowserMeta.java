package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * The browser transfer objects' factory.
 */
public interface BrowserMeta {

	/** Creates the browser transfer objects. */
	BrowserFactory FACTORY = TOImpl.factory(BrowserFactory.class);
}

package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A model element as a browser shows it.
 */
public interface BrowserElementTO extends ModelElementTO, BrowserObjectTO {

	@Override
	String getId();
}

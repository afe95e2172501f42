package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A model element as the model browser shows it.
 */
public interface BrowserElementTO extends ModelElementTO, BrowserObjectTO {
}

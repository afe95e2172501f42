package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.BaselineTO;

/**
 * A baseline of a model domain as a browser shows it.
 */
public interface DomainBaselineBrowserTO extends BaselineTO {
}

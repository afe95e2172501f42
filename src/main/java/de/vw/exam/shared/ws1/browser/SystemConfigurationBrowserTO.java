package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.SystemConfigurationTO;

/**
 * A system configuration as a browser shows it.
 */
public interface SystemConfigurationBrowserTO extends BrowserElementTO, SystemConfigurationTO {
}

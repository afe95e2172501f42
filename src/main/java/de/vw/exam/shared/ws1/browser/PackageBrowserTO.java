package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.PackageTO;

/**
 * A package as a browser shows it.
 */
public interface PackageBrowserTO extends BrowserElementTO, PackageTO {
}

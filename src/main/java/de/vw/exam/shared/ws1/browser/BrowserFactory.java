package de.vw.exam.shared.ws1.browser;

/**
 * Creates the browser transfer objects.
 */
public interface BrowserFactory {

	BranchBrowserTO createBranchBrowserTO();

	DomainBaselineBrowserTO createDomainBaselineBrowserTO();
}

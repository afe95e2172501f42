package de.vw.exam.shared.ws1.browser;

/**
 * Creates the browser transfer objects.
 */
public interface BrowserFactory {

	BrowserElementTO createBrowserElementTO();

	PackageBrowserTO createPackageBrowserTO();

	BranchBrowserTO createBranchBrowserTO();

	DomainBaselineBrowserTO createDomainBaselineBrowserTO();
}

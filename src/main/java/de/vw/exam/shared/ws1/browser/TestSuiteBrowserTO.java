package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.TestSuiteTO;

/**
 * A test suite as a browser shows it.
 */
public interface TestSuiteBrowserTO extends BrowserElementTO, TestSuiteTO {
}

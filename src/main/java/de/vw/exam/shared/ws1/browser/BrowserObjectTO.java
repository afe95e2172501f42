package de.vw.exam.shared.ws1.browser;

/**
 * A node of the model browser.
 */
public interface BrowserObjectTO {
}

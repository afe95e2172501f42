package de.vw.exam.shared.ws1.browser;

/**
 * An object that a browser shows as a node.
 */
public interface BrowserObjectTO {

	String getId();
}

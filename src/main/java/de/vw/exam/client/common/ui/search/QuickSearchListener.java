package de.vw.exam.client.common.ui.search;

import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

/**
 * Is told which hit of a quick search the user chose.
 */
public interface QuickSearchListener {

	/** @param element the chosen hit */
	void onSelected(BrowserObjectTO element);
}

package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Finds the objects of the model that a text names.
 */
public interface ISearchEngine {

	/**
	 * @param text
	 *            the text the user typed
	 * @return the objects it names, empty if none
	 */
	List<BrowserObjectTO> search(String text) throws RemoteException, ExamException;
}

/*
 * Resolves an EXAM link by looking up the text after its last slash, first as a UUID and, only
 * when that finds nothing, as an ID.
 */
package de.vw.exam.client.application.search.engines;

import de.vw.exam.client.common.ui.search.ISearchEngine;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Finds the element that an EXAM link names: {@code exam://<model>/<UUID or ID>}.
 */
public class LinkSearchEngine implements ISearchEngine {

	@Override
	public List<BrowserObjectTO> search(final String text) throws RemoteException, ExamException {
		final String key = text.substring(text.lastIndexOf('/') + 1);
		final List<BrowserObjectTO> hits = new UUIDSearchEngine().search(key);
		// The ID search drops a leading I, so "I42" is looked up as "42".
		return hits.isEmpty() ? new IDSearchEngine().search(key) : hits;
	}
}

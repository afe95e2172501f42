package de.vw.exam.client.application.search.engines;

import de.vw.exam.client.common.ui.search.ISearchEngine;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the element with an ID; an ID may be written with a leading {@code I}.
 */
public class IDSearchEngine implements ISearchEngine {

	@Override
	public List<BrowserObjectTO> search(final String text) throws RemoteException, ExamException {
		final String id = text.startsWith("I") ? text.substring(1) : text;
		return new ArrayList<>(ExamServerRepo.INSTANCE.srv().modeler().findById(Collections.singletonList(id)));
	}
}

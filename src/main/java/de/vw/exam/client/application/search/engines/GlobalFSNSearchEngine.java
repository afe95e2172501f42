package de.vw.exam.client.application.search.engines;

import de.vw.exam.client.common.ui.search.ISearchEngine;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the elements of the whole model whose full name matches a text, ignoring case; {@code *} stands for any text.
 */
public class GlobalFSNSearchEngine implements ISearchEngine {

	@Override
	public List<BrowserObjectTO> search(final String text) throws RemoteException, ExamException {
		return new ArrayList<>(ExamServerRepo.INSTANCE.srv().modeler().findByFullname(text));
	}
}

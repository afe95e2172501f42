package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Runs a quick search on the model and shows its hits, those of the bar's element kinds, in the bar.
 */
public class QuickSearchModelUpdateResultJob extends Job {

	private QuickSearchBar bar;
	private Display display;
	private QuickSearchSearchEngine engine;
	private String text;
	private Set<ElementKind> kinds;

	/** Creates the job; {@link #init} says what it searches. */
	public QuickSearchModelUpdateResultJob() {
		super("Quick search");
		// A system job, so it does not appear in the progress views.
		setSystem(true);
	}

	/**
	 * Says what the job searches; to be called in the UI thread.
	 *
	 * @param searchBar
	 *            the bar that shows the hits
	 * @param searchEngine
	 *            the engine that searches
	 * @param input
	 *            the text searched for
	 * @param elementKinds
	 *            the kinds of elements to show
	 */
	public void init(final QuickSearchBar searchBar, final QuickSearchSearchEngine searchEngine, final String input,
			final Set<ElementKind> elementKinds) {
		bar = searchBar;
		// Read while init runs on the UI thread; run only uses it to get back to that thread.
		display = searchBar.getDisplay();
		engine = searchEngine;
		text = input;
		kinds = elementKinds;
	}

	/**
	 * @return the engine's hits of the bar's element kinds
	 */
	protected List<BrowserObjectTO> find() throws RemoteException, ExamException {
		return engine.getEngine().search(text).stream()
				.filter(h -> !(h instanceof ModelElementTO) || kinds.contains(((ModelElementTO) h).getType()))
				.collect(Collectors.toList());
	}

	@Override
	protected IStatus run(final IProgressMonitor monitor) {
		List<BrowserObjectTO> hits = Collections.emptyList();
		String error = null;
		try {
			hits = find();
		} catch (RemoteException | ExamException | IllegalStateException e) {
			Log.logger(this).error("Quick search for " + text + " failed", e);
			// An exception without a message shows its toString, at least its class name.
			error = e.getMessage() == null ? e.toString() : e.getMessage();
		}
		final List<BrowserObjectTO> result = hits;
		final String message = error;
		// The bar is touched only on the UI thread, and it may have been disposed in the meantime.
		display.asyncExec(() -> {
			if (!bar.isDisposed()) {
				bar.showResults(text, result, message);
			}
		});
		// Failures are reported in the bar, so the job always ends with OK.
		return Status.OK_STATUS;
	}
}

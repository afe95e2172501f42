package de.vw.exam.client.common.ui.search;

/**
 * A search engine as the quick search bar offers it: a label and whether it applies to the text typed so far.
 */
public class QuickSearchSearchEngine {

	private final String label;
	private final ISearchEngine engine;

	/** Whether the engine applies to the current text; set by {@link #update(String)}. */
	protected boolean isActive;

	/**
	 * @param label
	 *            the label the bar offers the engine with
	 * @param engine
	 *            the engine that searches
	 */
	public QuickSearchSearchEngine(final String label, final ISearchEngine engine) {
		this.label = label;
		this.engine = engine;
	}

	/**
	 * Decides whether the engine applies to the text; by default to any text that is not empty.
	 *
	 * @param input
	 *            the text typed so far
	 */
	public void update(final String input) {
		isActive = !input.isEmpty();
	}

	/** @return whether the engine applies to the text of the last {@link #update(String)} */
	public boolean isActive() {
		return isActive;
	}

	/** @return the label the bar offers the engine with */
	public String getLabel() {
		return label;
	}

	/** @return the engine that searches */
	public ISearchEngine getEngine() {
		return engine;
	}
}

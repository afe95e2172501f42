package de.vw.exam.client.application.search;

/**
 * Opens the search hits of its kind when the user opens them in the search result view.
 */
public interface ISearchParticipant {

	/**
	 * @param element
	 *            the opened hit; participants ignore the hits of other kinds
	 */
	void resultOpened(Object element);
}

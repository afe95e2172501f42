package de.vw.exam.client.common.properties.pages;

import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The tabbed property sheet page of the EXAM views and editors.
 */
public class ExamTabbedPropertySheetPage extends TabbedPropertySheetPage {

	/**
	 * @param contributor
	 *            the part whose contributor ID selects the property tabs
	 */
	public ExamTabbedPropertySheetPage(final ITabbedPropertySheetPageContributor contributor) {
		super(contributor);
	}
}

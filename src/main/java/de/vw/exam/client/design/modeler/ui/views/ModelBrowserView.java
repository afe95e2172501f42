/*
 * Model browser view whose tree is built by the base browser view and which adds a quick search
 * bar below it. The overridden getters give the base class its view, command and context ids and
 * the element kinds to show. createPartControl lays the parent out in one column, lets the base
 * class build the viewer, then adds the bar, which shows a chosen result in the browser. Four
 * extra search engines are registered with the bar; each update method switches its engine on or
 * off from the typed text, and three of them also require an open EXAM project.
 */
package de.vw.exam.client.design.modeler.ui.views;

import de.vw.exam.client.application.search.engines.GlobalFSNSearchEngine;
import de.vw.exam.client.application.search.engines.IDSearchEngine;
import de.vw.exam.client.application.search.engines.LinkSearchEngine;
import de.vw.exam.client.application.search.engines.UUIDSearchEngine;
import de.vw.exam.client.common.browser.AbstractBrowserView;
import de.vw.exam.client.common.ui.search.QuickSearchBar;
import de.vw.exam.client.common.ui.search.QuickSearchListener;
import de.vw.exam.client.common.ui.search.QuickSearchModelUpdateResultJob;
import de.vw.exam.client.common.ui.search.QuickSearchSearchEngine;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The model browser view with a quick search bar below the tree.
 */
public class ModelBrowserView extends AbstractBrowserView
{
	static class AdditionalLinkSearchEngine extends QuickSearchSearchEngine {

		AdditionalLinkSearchEngine() {
			super("Search as Link...", new LinkSearchEngine());
		}

		@Override
		public void update(String input) {
			if (input.matches("exam://.+")) {
				isActive = true;
			} else {
				isActive = false;
			}
		}
	}

	static class AdditionalFSNSearchEngine extends QuickSearchSearchEngine {

		AdditionalFSNSearchEngine() {
			super("Search as Fullname...", new GlobalFSNSearchEngine());
		}

		@Override
		public void update(String input) {
			// With no open EXAM project the engine stays off whatever the text.
			if (!ProjectHelperExam.hasOpenEXAMProject()) {
				isActive = false;
			} else if (!input.isEmpty()) {
				// Any non-empty text turns this engine on.
				isActive = true;
			} else {
				isActive = false;
			}
		}

	}

	private static class AdditionalUUIDSearchEngine extends QuickSearchSearchEngine {

		AdditionalUUIDSearchEngine() {
			super("Search as UUID...", new UUIDSearchEngine());
		}

		@Override
		public void update(String input) {
			if (!ProjectHelperExam.hasOpenEXAMProject()) {
				isActive = false;
			} else if (input.matches("[a-zA-Z0-9_\\-]{1,40}")) {
				// Turned on for 1 to 40 letters, digits, underscores or hyphens, such as "a1-b_2";
				// a space, a dot or a 41st character keeps it off.
				isActive = true;
			} else {
				isActive = false;
			}
		}
	}

	private static class AdditionalIDSearchEngine extends QuickSearchSearchEngine {

		AdditionalIDSearchEngine() {
			super("Search as ID...", new IDSearchEngine());
		}

		@Override
		public void update(String input) {
			if (!ProjectHelperExam.hasOpenEXAMProject()) {
				isActive = false;
			} else if (input.matches("I?\\d{1,19}")) {
				isActive = true;
			} else {
				isActive = false;
			}
		}
	}

	/**
	 * Created in createPartControl and null until then.
	 */
	protected QuickSearchBar searchBar;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getViewId() {
		return "view.modeler.modelbrowser.nonRestricted";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getToggleFilterCommandID() {
		return "command.modeler.toggleFilterInBrowserView.nonRestricted";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getLinkWithEditorCommandId() {
		return "command.modeler.linkEditorWithModelBrowser.nonRestricted";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Set<ElementKind> createFilter() {
		// The same kind set is handed to the search bar, so search covers the kinds the browser
		// shows.
		return ElementKindUtil.ELEMENT_ALL_FOR_BROWSER;
	}

	@Override
	protected String getContextId() {
		return "de.vw.exam.client.design.modelbrowser.context";
	}

	@Override
	public void createPartControl(Composite parent) {
		// The one-column grid is set before the base class adds its controls, so the tree and the
		// search bar stack vertically.
		parent.setLayout(new GridLayout(1, true));
		super.createPartControl(parent);
		// The tree takes all spare space, while the bar below grabs only horizontal space and
		// keeps its own height.
		viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		searchBar = new QuickSearchBar(parent, getSite(), SWT.BORDER);
		searchBar.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		searchBar.setElementKinds(ElementKindUtil.ELEMENT_ALL_FOR_BROWSER);
		// The job is given as a class, not an instance.
		searchBar.setUpdateResultJob(QuickSearchModelUpdateResultJob.class);

		searchBar.addQuickSearchListener(new QuickSearchListener() {

			@Override
			public void onSelected(BrowserObjectTO e) {
				// A chosen search result is revealed in this view's tree.
				showInBrowser(e);
			}
		});

		searchBar.registerAdditionalSearchEngine(new AdditionalIDSearchEngine());
		searchBar.registerAdditionalSearchEngine(new AdditionalUUIDSearchEngine());
		searchBar.registerAdditionalSearchEngine(new AdditionalFSNSearchEngine());
		searchBar.registerAdditionalSearchEngine(new AdditionalLinkSearchEngine());
	}
}

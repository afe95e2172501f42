package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.common.adapter.TOWorkbenchAdapterFactory;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * A text field to find elements by what the user types: below it, the bar offers the registered search engines that
 * apply to the text; choosing one runs it and lists its hits, and choosing a hit tells the listeners.
 */
public class QuickSearchBar extends Composite {

	private final Text text;
	private final Table rows;
	private final List<QuickSearchSearchEngine> engines = new ArrayList<>();
	/**
	 * Copy-on-write, so a listener may add listeners while it is being told of a hit; forEach
	 * walks a snapshot.
	 */
	private final List<QuickSearchListener> listeners = new CopyOnWriteArrayList<>();
	private Set<ElementKind> kinds = EnumSet.allOf(ElementKind.class);
	private Class<? extends QuickSearchModelUpdateResultJob> jobClass = QuickSearchModelUpdateResultJob.class;

	/**
	 * @param parent
	 *            the parent composite
	 * @param site
	 *            the site of the part that shows the bar
	 * @param style
	 *            the composite's style
	 */
	public QuickSearchBar(final Composite parent, final IWorkbenchPartSite site, final int style) {
		super(parent, style);
		final GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		text = new Text(this, SWT.SEARCH | SWT.ICON_SEARCH);
		text.setMessage("ID, UUID, full name or exam:// link");
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		rows = new Table(this, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
		final GridData rowsData = new GridData(SWT.FILL, SWT.FILL, true, false);
		// Room for six rows, measured by the table's own row height.
		rowsData.heightHint = rows.getItemHeight() * 6;
		rows.setLayoutData(rowsData);
		// The table stays hidden until there is something to offer.
		showRows(false);

		text.addModifyListener(e -> offerEngines());
		text.addTraverseListener(e -> {
			if (e.detail == SWT.TRAVERSE_RETURN && rows.getItemCount() > 0) {
				// Return picks the selected row, or the first when none is selected (index -1
				// becomes 0).
				choose(rows.getItem(Math.max(rows.getSelectionIndex(), 0)));
				// The key is consumed so it does not also reach the default handling.
				e.doit = false;
			} else if (e.detail == SWT.TRAVERSE_ESCAPE) {
				showRows(false);
				e.doit = false;
			}
		});
		text.addListener(SWT.KeyDown, e -> {
			if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP) {
				// The arrow keys move the selection in the table while the focus stays in the
				// text. The index is clamped to the rows, so with 3 rows, Down on row 2 gives 3
				// and stays on 2.
				final int i = rows.getSelectionIndex() + (e.keyCode == SWT.ARROW_DOWN ? 1 : -1);
				rows.setSelection(Math.max(0, Math.min(i, rows.getItemCount() - 1)));
				e.doit = false;
			}
		});
		rows.addListener(SWT.DefaultSelection, e -> choose((TableItem) e.item));
		rows.addListener(SWT.MouseUp, e -> {
			// A single click chooses a row; a click below the last row hits no item.
			final TableItem item = rows.getItem(new Point(e.x, e.y));
			if (item != null) {
				choose(item);
			}
		});
	}

	/** @param elementKinds the kinds of elements whose hits the bar shows */
	public void setElementKinds(final Set<ElementKind> elementKinds) {
		kinds = elementKinds;
	}

	/** @param job the class of the job that searches and shows the hits; it needs a public no-argument constructor */
	public void setUpdateResultJob(final Class<? extends QuickSearchModelUpdateResultJob> job) {
		jobClass = job;
	}

	/** @param listener is told of each hit the user chooses */
	public void addQuickSearchListener(final QuickSearchListener listener) {
		listeners.add(listener);
	}

	/** @param engine an engine the bar offers when it applies to the text */
	public void registerAdditionalSearchEngine(final QuickSearchSearchEngine engine) {
		engines.add(engine);
	}

	/** @return the text field */
	public Text getText() {
		return text;
	}

	/** @return the list of offered engines, hits or messages below the text */
	public Table getRows() {
		return rows;
	}

	private void offerEngines() {
		// Each change of the text drops the former hits and messages and offers only the engines
		// that apply to the new text.
		rows.removeAll();
		final String input = text.getText().trim();
		for (final QuickSearchSearchEngine engine : engines) {
			engine.update(input);
			if (engine.isActive()) {
				row(engine.getLabel(), null, engine);
			}
		}
		// The first row is preselected so Return runs it.
		rows.setSelection(0);
		showRows(rows.getItemCount() > 0);
	}

	/**
	 * Runs the offered engine or tells the listeners of the hit that a row shows.
	 *
	 * @param item
	 *            a row
	 */
	public void choose(final TableItem item) {
		final Object data = item.getData();
		// Rows without data, such as "Searching..." or a message, do nothing when chosen.
		if (data instanceof QuickSearchSearchEngine) {
			search((QuickSearchSearchEngine) data);
		} else if (data instanceof BrowserObjectTO) {
			showRows(false);
			listeners.forEach(l -> l.onSelected((BrowserObjectTO) data));
		}
	}

	private void search(final QuickSearchSearchEngine engine) {
		final QuickSearchModelUpdateResultJob job;
		try {
			// A new job for each search, of the class set last. Without a public no-argument
			// constructor this throws IllegalStateException.
			job = jobClass.getConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException
				| NoSuchMethodException e) {
			throw new IllegalStateException("Cannot create the quick search job " + jobClass, e);
		}
		rows.removeAll();
		row("Searching...", null, null);
		// The job gets the trimmed text, which showResults compares with the field.
		job.init(this, engine, text.getText().trim(), kinds);
		job.schedule();
	}

	/**
	 * Shows the hits of a search, unless the text has changed since.
	 *
	 * @param input
	 *            the text searched for
	 * @param hits
	 *            the hits
	 * @param error
	 *            why the search failed, null if it did not
	 */
	public void showResults(final String input, final List<BrowserObjectTO> hits, final String error) {
		// Hits of a search that later typing has outdated are dropped.
		if (!input.equals(text.getText().trim())) {
			return;
		}
		rows.removeAll();
		for (final BrowserObjectTO hit : hits) {
			if (hit instanceof ModelElementTO) {
				final ModelElementTO e = (ModelElementTO) hit;
				// A hit with a full name shows as its label, " - " and the full name.
				final String fullname = e.getFullname() == null ? "" : " - " + e.getFullname().getDisplayText();
				row(TOWorkbenchAdapterFactory.label(e) + fullname, EnumPresentation.getIcon(e.getType()), hit);
			} else {
				row(String.valueOf(hit), null, hit);
			}
		}
		// An error row comes after any hits. "No element found" appears only when there is no
		// error and no hit.
		if (error != null) {
			row("Search failed: " + error, null, null);
		} else if (hits.isEmpty()) {
			row("No element found", null, null);
		}
		rows.setSelection(0);
		showRows(true);
	}

	private void row(final String label, final ExamImageDescriptor icon, final Object data) {
		final TableItem item = new TableItem(rows, SWT.NONE);
		item.setText(label);
		if (icon != null) {
			item.setImage(ImageHelper.getImage(icon));
		}
		item.setData(data);
	}

	private void showRows(final boolean show) {
		((GridData) rows.getLayoutData()).exclude = !show;
		rows.setVisible(show);
		getParent().layout(true, true);
	}
}

/*
 * Lets the user browse the model export configurations kept in the dialog settings, delete some of
 * them, and compare the items of the selected ones with what the server holds now. Building the
 * contents fills the history table, adding the passed-in configuration in save mode, sorts it by
 * time and preselects either that input or the first row. Each selection change merges the export
 * items of all selected configurations into the left table and looks them up by UUID on the server
 * to fill the right table. Closing writes the remaining list back to the settings and, in load
 * mode, returns the looked-up items.
 */
package de.vw.exam.client.design.modeler.actions.modelexport;

import de.vw.exam.client.common.ui.dialog.EditDialog;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

@SuppressWarnings("deprecation")
class ModelExportConfigurationDialog extends EditDialog {

	/**
	 * Values for the constructor argument: save mode appends the input to the list and preselects
	 * it, while load mode selects the first row and ties the OK button to having a selection.
	 */
	public static final int TYPE_FOR_LOAD = 0;
	public static final int TYPE_FOR_SAVE = 1;

	/**
	 * Set by the first delete that removes at least one row; after that
	 * configurationSelectionChange no longer disables OK in load mode.
	 */
	private boolean deleted = false;

	/**
	 * Column indices handed to the sorter's doSort when a sortable header is clicked, and used for
	 * the initial sort by time.
	 */
	static class ConfigurationColumnConst {
		public static final int COLUMN_0_TIME = 0;
		public static final int COLUMN_1_EXPORT_BY = 1;
		public static final int COLUMN_2_MODELNAME = 2;
		public static final int COLUMN_3_VERSION = 3;
		public static final int COLUMN_4_DESCRIPTION = 4;
	}

	/**
	 * Column indices of the two compare tables; those columns are created unsortable.
	 */
	static class ItemColumnConst {
		public static final int COLUMN_0_NAME = 0;
		public static final int COLUMN_1_UUID = 1;
		public static final int COLUMN_2_ID = 2;
		public static final int COLUMN_3_FULLNAME = 3;
	}

	/**
	 * Fixed at construction to one of the TYPE_ constants and read throughout to pick save or load
	 * behaviour.
	 */
	private final int type;
	protected ModelExportConfiguration input;
	
	/** Model Export Configuration List */
	private TableViewer tv;

	/** Selected Model Export items */
	private TableViewer leftTV;
	/** Items represent in Runtime */
	private TableViewer rightTV;

	private Button deleteButton;

	/**
	 * Backing list of the history table; replaced by the list loaded from the settings, shrunk by
	 * deletes and written back when the dialog closes.
	 */
	private Collection<ModelExportConfiguration> configurations = new ArrayList<ModelExportConfiguration>();

	/**
	 * Items shown in the right table after the last refresh; refreshCompareTables clears and
	 * refills it, and it is returned on close in load mode.
	 */
	private final Collection<ModelItem> itemsToExport = new ArrayList<ModelItem>();

	public ModelExportConfigurationDialog(int type) {
		this.type = type;
	}

	@Override
	public Object launch(Object newInputObject) {
		// Stored before delegating because the content-building methods dereference it for the
		// model name, server version and target database text.
		this.input = (ModelExportConfiguration) newInputObject;

		return super.launch(newInputObject);
	}

	@Override
	protected void createDialogContents(final Composite dialogAreaComposite) {
		Composite main = new Composite(dialogAreaComposite, SWT.NULL);
		main.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.heightHint = 600;
		main.setLayoutData(gridData);

		String title = "Save Model Export Configuration";

		if (this.type == TYPE_FOR_LOAD) {
			title = "Load Model Export Configuration";
		}

		getShell().setText(title);

		createConfigurationTable(main);
		createDeleteButton(main);
		createCompareTables(main);

		// After the time sort, row 0 is the first row in that order, which the load branch below
		// selects.
		sortConfigurationTable(ConfigurationColumnConst.COLUMN_0_TIME);

		if(this.type == TYPE_FOR_SAVE) {
			// In save mode the input itself is in the list, so selecting it shows its own items in
			// the compare tables.
			final IStructuredSelection initSel = new StructuredSelection(this.input);
			this.tv.setSelection(initSel);
		} else if(!this.configurations.isEmpty()) { // the configurations are already sorted
			this.tv.getTable().select(0);
		}
		
		// Table.select on the SWT widget does not notify the viewer's listeners, so the compare
		// tables are filled here directly.
		refreshCompareTables();

		// The help id ends in the type number, so save mode and load mode each get their own help
		// context.
		RCPTools.setExamHelp(dialogAreaComposite, "de.vw.exam.client.assistance.help."
				+ getClass().getSimpleName() + this.type);
	}
	
	@Override
	protected Control createContents(final Composite parent) {
		final Control ret = super.createContents(parent);
		
		// The OK button exists only after super.createContents, and configurationSelectionChange
		// enables or disables it, so the initial button state is set here.
		configurationSelectionChange();
		return ret;
	}

	protected void sortConfigurationTable(final int columnIdx) {
		// The cast relies on the ConfigurationViewerSorter installed in createConfigurationTable;
		// the refresh re-applies the new order to the rows.
		final ConfigurationViewerSorter viewerSorter = (ConfigurationViewerSorter) this.tv.getSorter();
		viewerSorter.doSort(columnIdx);

		this.tv.refresh();
	}

	private void createConfigurationTable(final Composite main) {
		final Label l = new Label(main, SWT.NULL);
		l.setText("Model Export Configuration History");

		// MULTI lets several configurations be selected at once; their export items are merged in
		// refreshCompareTables.
		this.tv = new TableViewer(main, SWT.MULTI | SWT.FULL_SELECTION);

		this.tv.setContentProvider(new ConfigurationContentProvider());

		final ConfigurationLabelProvider lp = new ConfigurationLabelProvider(input.getModelName(), 
				input.getServerVersion());
		this.tv.setLabelProvider(lp);

		this.tv.setSorter(new ConfigurationViewerSorter());

		this.tv.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				configurationSelectionChange();
			}
		});

		// table with list
		final Table table = this.tv.getTable();
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 300;
		table.setLayoutData(gridData);

		createTableColumn(table, "Date", ConfigurationColumnConst.COLUMN_0_TIME, true);
		createTableColumn(table, "Saved By", ConfigurationColumnConst.COLUMN_1_EXPORT_BY, true);
		createTableColumn(table, "Model Name", ConfigurationColumnConst.COLUMN_2_MODELNAME, true);
		createTableColumn(table, "Server Version",
				ConfigurationColumnConst.COLUMN_3_VERSION, true);

		final TableColumn col = createTableColumn(table, "Description", ConfigurationColumnConst.COLUMN_4_DESCRIPTION,
				true);

		// Only the Description column gets editing support; the other columns are display-only.
		final TableViewerColumn c = new TableViewerColumn(this.tv, col);
		c.setEditingSupport(new DescriptionEditingSupport(this.tv));
		c.setLabelProvider(lp);

		final TableEditor editor = new TableEditor(table);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		this.configurations.clear();
		// The loaded collection replaces the field, so later deletes and the save on close act on
		// it; in save mode the input is appended and therefore saved with the history.
		this.configurations = ModelExportConfiguration.getConfigurations(getCurrentDialogSettings());
		if (this.type == TYPE_FOR_SAVE) {
			// in case of save the list also contains the current configuration
			this.configurations.add(this.input);
		}
		if (this.tv != null) {
			this.tv.setInput(this.configurations);
		}

		// Packing runs after setInput so column widths fit the loaded rows.
		packTableColumns(table);
	}

	private void createDeleteButton(final Composite main) {
		this.deleteButton = new Button(main, SWT.NULL);
		this.deleteButton.setText("Delete");
		final GridData gd = new GridData(GridData.BEGINNING, SWT.NULL, false, false);
		this.deleteButton.setLayoutData(gd);
		this.deleteButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				clickDeleteButton();
			}
		});
	}

	private void createCompareTables(final Composite main) {
		final Composite container = new Composite(main, SWT.NULL);
		container.setLayout(new GridLayout(2, true));
		container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		Label l = new Label(container, SWT.NULL);
		l.setText("Original Selection");
		l = new Label(container, SWT.NULL);
		l.setText("Current Selection" + input.toTargetDatabaseString());

		this.leftTV = createCompareTable(container);
		this.leftTV.setContentProvider(new ExportItemContentProvider());
		this.leftTV.setLabelProvider(new ExportItemLabelProvider());

		this.rightTV = createCompareTable(container);
		this.rightTV.setContentProvider(new ExportItemContentProvider());
		this.rightTV.setLabelProvider(new ModelItemLabelProvider());
	}

	private TableViewer createCompareTable(final Composite container) {
		final TableViewer ret = new TableViewer(container, SWT.FULL_SELECTION);
		// table with list
		final Table table = ret.getTable();
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 200;
		table.setLayoutData(gridData);

		createTableColumn(table, "Name", ItemColumnConst.COLUMN_0_NAME, false);
		createTableColumn(table, "UUID", ItemColumnConst.COLUMN_1_UUID, false);
		createTableColumn(table, "ID", ItemColumnConst.COLUMN_2_ID, false);
		createTableColumn(table, "Fullname", ItemColumnConst.COLUMN_3_FULLNAME, false);

		packTableColumns(table);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		return ret;
	}

	/**
	 * Removes the selected configurations from both the backing list and the viewer, then rebuilds
	 * the compare tables from whatever is still selected.
	 */
	protected void clickDeleteButton() {
		final List<ModelExportConfiguration> toDeletes = getSelectedConfigurations();

		this.configurations.removeAll(toDeletes);

		// The first delete that actually removes something enables OK, so the shortened list can
		// be confirmed even with no row selected.
		if (!toDeletes.isEmpty() && !this.deleted) {
			this.deleted = true;

			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}

		this.tv.remove(toDeletes.toArray());

		refreshCompareTables();
	}

	/**
	 * The cast of toList is unchecked; the table only ever holds ModelExportConfiguration
	 * elements.
	 */
	private List<ModelExportConfiguration> getSelectedConfigurations() {
		final IStructuredSelection selection = (IStructuredSelection) this.tv.getSelection();

		return selection.toList();
	}

	/**
	 * Create table column.
	 * 
	 * @param table
	 *            the table
	 * @param name
	 *            the column name
	 * @param columnIdx
	 *            the column position
	 * @param sortable
	 *            whether if column is sortable
	 * @return table column
	 */
	private TableColumn createTableColumn(final Table table, final String name,
			final int columnIdx, final boolean sortable) {
		final TableColumn tc = new TableColumn(table, SWT.LEFT);

		tc.setText(name);

		// Every column gets a listener, but only sortable ones re-sort; compare-table columns pass
		// false, so clicking their headers does nothing.
		tc.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent event) {
				if (sortable) {
					sortConfigurationTable(columnIdx);
				}
			}
		});

		return tc;
	}

	protected void configurationSelectionChange() {
		int selectionCount = this.tv.getTable().getSelectionCount();
		boolean hasSelection = selectionCount != 0;

		// In load mode OK follows the selection until a delete has happened; in save mode the OK
		// state is left untouched.
		if (this.type == TYPE_FOR_LOAD && !this.deleted) {
			getButton(IDialogConstants.OK_ID).setEnabled(hasSelection);
		}

		this.deleteButton.setEnabled(hasSelection);

		refreshCompareTables();
	}

	private static void packTableColumns(final Table table) {
		final int columnCount = table.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			table.getColumn(i).pack();
		}
	}

	private void refreshCompareTables() {
		// set export items
		Collection<ExportItem> leftItems = new ArrayList<ExportItem>();

		// Can select more than one ModelExportConfiguration, combine export items
		List<ModelExportConfiguration> selectedConfigurations = getSelectedConfigurations();
		for (ModelExportConfiguration configuration : selectedConfigurations) {
			List<ExportItem> exportItems = configuration.getExportItems();
			for(ExportItem item : exportItems){
				// Relies on ExportItem.equals: an item present in two selected configurations is
				// listed once, in the order it was first met.
				if(!leftItems.contains(item)){
					leftItems.add(item);
				}
			}
		}

		// The guard lets this run before createCompareTables has built the compare viewers.
		if (this.leftTV != null) {
			this.leftTV.setInput(leftItems);
			packTableColumns(this.leftTV.getTable());
		}

		// set model item
		Collection<ModelItem> rightItems = new ArrayList<ModelItem>();
		// With nothing selected the server is not called and both tables end up empty.
		if (!leftItems.isEmpty()) {
			rightItems = getFromConfigurationItems(leftItems);
		}

		if (this.rightTV != null) {
			this.rightTV.setInput(rightItems);
			packTableColumns(this.rightTV.getTable());
		}
		
		// Keeps the returned export items identical to what the right table shows.
		itemsToExport.clear();
		itemsToExport.addAll(rightItems);
	}

	private static Collection<ModelItem> getFromConfigurationItems(
			final Collection<ExportItem> configItems) {
		Collection<ModelItem> rightItems = new ArrayList<ModelItem>();

		// One UUID per export item, in the same order, so that a single server call covers all of
		// them.
		final List<String> uuids = new ArrayList<String>(configItems.size());
		for (ExportItem item : configItems) {
			uuids.add(item.getUuid());
		}

		try {
			// fetch all nodes by UUID in ONE RPC
			final List<BrowserElementTO> elements = ExamServerRepo.INSTANCE.srv().modeler()
					.findByUuid(uuids);

			// now: Diff
			ModelItem modelItem;
			BrowserElementTO matched;
			// Linear search per item; an item whose UUID the server no longer knows gets a
			// ModelItem with a null element, so it still appears in the right table.
			for (ExportItem item : configItems) {
				matched = null;
				for (BrowserElementTO element : elements) {
					if (element.getUuid().equals(item.getUuid())) {
						matched = element;
						break;
					}
				}

				modelItem = new ModelItem(item, matched);
				rightItems.add(modelItem);
			}

			return rightItems;

		} catch (RemoteException | ExamException e) {
			Log.logger(ModelExportConfigurationDialog.class).error(e.getMessage(), e);
		}

		return rightItems;
	}

	@Override
	protected void loadIndividualSettings() {
		// nothing
	}

	@Override
	protected Object returnObjectAfterClose() {
		// Persists the list as edited: deleted rows are gone and, in save mode, the input is
		// included.
		ModelExportConfiguration.saveConfigurations(getCurrentDialogSettings(), this.configurations);

		this.configurations.clear();

		// on load the items of the selected configurations are returned for export
		if (this.type == TYPE_FOR_LOAD) {
			return this.itemsToExport;
		} else {
			return null;
		}
	}

	@Override
	protected void saveIndividualSettings() {
		// nothing
	}

}

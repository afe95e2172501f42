/*
 * Shows a resizable dialog with a horizontal sash: stereotypes from the model on the left, and on
 * the right a table of the selected stereotype's tag values with an editable Value column. Column
 * widths and sash weights are read from a settings section keyed by the class name when the
 * controls are built. They are written back only when OK is pressed. Window bounds go to a second
 * section whose name adds a prefix, so the two sets of keys do not mix.
 */
package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTableViewer;
import de.vw.exam.client.common.ui.id.viewer.ITypedIdItem;
import de.vw.exam.client.common.ui.provider.TableCollectionContentProvider;
import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.client.utilities.util.persistence.DialogSettingsPersistenceContext;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.multiedit.ETEditTagValuesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ETStereotypeTO;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValuesTO;

import java.util.Collection;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Displays a dialog for editing TagValues.
 */
public class EditTagValuesDialog extends TrayDialog {

	/**
	 * Prefix that keeps the bounds section name distinct from the section returned by
	 * getDialogSettings, which uses the bare class name.
	 */
	private static final String DIALOG_SETTINGS_PREFIX = "EditTagValuesDialogBoundsSettings.";
	private static final String NAME_COL_WIDTH = "nameColWidth";
	private static final String TYPE_COL_WIDTH = "typeColWidth";
	private static final String VALUE_COL_WIDTH = "valueColWidth";
	private static final String SASH_WEIGHTS = "sashWeights";

	/**
	 * Supplies the stereotype list and is passed to the value editing support, which edits its
	 * entries.
	 */
	private ETEditTagValuesModelCTO model;

	/**
	 * Kept as a field so saveDialogSettings can read the current weights.
	 */
	private SashForm sashForm;
	
	/**
	 * The table to display the tag values in.
	 */
	protected BaseTypedIdTableViewer tagValuesViewer;

	
	/** Dialog persistence context */
	private DialogSettingsPersistenceContext context;


	/**
	 * Constructor.
	 * 
	 * @param shell the parent shell
	 * @param model the data model
	 */
	public EditTagValuesDialog(Shell shell, ETEditTagValuesModelCTO model) {
		super(shell);
		int shellStyle = getShellStyle();
		// Adds resizing to the inherited style bits.
		setShellStyle(shellStyle|SWT.RESIZE);
		this.model = model;
		// Created here because createDialogArea reads stored widths and weights from it before the
		// dialog is shown.
		context = new DialogSettingsPersistenceContext(getDialogSettings());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);

		Composite client = new Composite(composite, SWT.NONE);
		client.setLayout(new GridLayout(1, false));
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Preferred height in pixels for the whole client area; the width comes from the table
		// column widths.
		data.heightHint = 450;
		client.setLayoutData(data);

		
		sashForm = new SashForm(client, SWT.HORIZONTAL);
		sashForm.setLayout(new GridLayout());
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite left = new Composite(sashForm, SWT.NONE);
		left.setLayout(new GridLayout(1, false));
		left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Label label = new Label(left, SWT.NONE);
		label.setText("Stereotypes");

		Composite stereotypesViewerComp = new Composite(left, SWT.NONE);
		// Single selection, so the listener's getFirstElement always sees the one chosen
		// stereotype.
		TableViewer stereotypesViewer = new TableViewer(stereotypesViewerComp, SWT.SINGLE);
		stereotypesViewer.getTable().setData("name", "stereotypesList");

		// Our main column
		TableViewerColumn col = new TableViewerColumn(stereotypesViewer, SWT.NONE);
		col.getColumn().setWidth(250);
		col.setLabelProvider(new StereotypesLabelProvider());
		TableColumnLayout layout = new TableColumnLayout();
		// A single column with weight 100 takes the full width of its composite; this layout
		// overrides the fixed width of 250 when the table is resized.
		layout.setColumnData(col.getColumn(), new ColumnWeightData(100));
		
		stereotypesViewerComp.setLayout(layout);

		stereotypesViewer.setContentProvider(new ArrayContentProvider());
		stereotypesViewerComp.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));

		Composite right = new Composite(sashForm, SWT.NONE);
		right.setLayout(new GridLayout(1, false));
		right.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		label = new Label(right, SWT.NONE);
		label.setText("TagValues");
		// Built before the listener below is registered, so tagValuesViewer is never null when a
		// selection arrives.
		createTagValuesViewer(right);
		
		// The tag value table stays empty until a stereotype is selected.
		stereotypesViewer.setInput(model.getStereotypes());
		
		stereotypesViewer.addSelectionChangedListener(new ISelectionChangedListener(){
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				ETStereotypeTO st = (ETStereotypeTO)selection.getFirstElement();
				// An empty selection sets a null input, which clears the tag value table.
				tagValuesViewer.setInput(st == null ? null : st.getTagValues());
			}});

		// Stored weights come from getWeights of this same two-pane sash, so their length matches
		// its children.
		int[] sashWeights = context.getIntArray(SASH_WEIGHTS);
		
		if (sashWeights == null) {
			// Default on first open: the stereotype list takes one third of the width, the tag
			// values two thirds.
			sashWeights = new int[] { 1, 2 };
		}
		sashForm.setWeights(sashWeights);

		// Exam-Help
		RCPTools.setExamHelp(composite, this);

		return composite;
	}
	
	

	/**
	 * Creates the viewer for the tag values.
	 * 
	 * @param right the parent Composite
	 */
	private void createTagValuesViewer(Composite right) {
		tagValuesViewer = new BaseTypedIdTableViewer(right, SWT.FULL_SELECTION|SWT.H_SCROLL|SWT.V_SCROLL) {
			protected Collection<TextSegment> getTypedIdRegions(ITypedIdItem item, int columnIdx) {
				// Typed-id regions are computed only for the TagDefinition column; other columns
				// return null.
				if (columnIdx != 0) {
					return null;
				}
				ETTagDefValuesTO tv = (ETTagDefValuesTO)item.getData();
				return TypedIdUtil.convertDisplayTextToSegments(tv.getTagDefinition().getName(), 0);
			}
		};
		Table table = tagValuesViewer.getTable();
		table.setData("name", "tagValuesTable");
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(gd);

		tagValuesViewer.setContentProvider(new TableCollectionContentProvider());

		// -------------------------------------------------------------
		// TagDef name column
		// -------------------------------------------------------------
		TableViewerColumn col = new TableViewerColumn(tagValuesViewer, SWT.NONE);
		col.getColumn().setText("TagDefinition");
		// The stored width is used if present; otherwise the table opens with 150, 120 and 200
		// pixels for the three columns.
		col.getColumn().setWidth(context.getInt(NAME_COL_WIDTH, 150));
		col.setLabelProvider(new TagValueNameLabelProvider());
		// -------------------------------------------------------------
		// TagDef type column
		// -------------------------------------------------------------
		col = new TableViewerColumn(tagValuesViewer, SWT.NONE);
		col.getColumn().setText("Type");
		col.getColumn().setWidth(context.getInt(TYPE_COL_WIDTH, 120));
		col.setLabelProvider(new TagValueTypeLabelProvider());
		// -------------------------------------------------------------
		// Tag Value column
		// -------------------------------------------------------------
		col = new TableViewerColumn(tagValuesViewer, SWT.NONE);
		col.getColumn().setText("Value");
		col.getColumn().setWidth(context.getInt(VALUE_COL_WIDTH, 200));
		col.setLabelProvider(new TagValueLabelProvider());
		// Only the Value column is editable.
		col.setEditingSupport(new TagValueEditingSupport(tagValuesViewer, model));
		// attach tooltip support
		ColumnViewerToolTipSupport.enableFor(tagValuesViewer);

		// Rows are ordered by the display name of their tag definition.
		tagValuesViewer.setSorter(new EditTagValuesViewSorter());
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
	}
 

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Edit TagValues");
	}

	/**
	 * The inherited dialog code uses this section to remember window size and location; the
	 * section is created on first use.
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		String sectionName = new StringBuilder(DIALOG_SETTINGS_PREFIX).append(getClass().getName()).toString();

		IDialogSettings settings = ModelerPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(sectionName);
		if (section == null) {
			section = settings.addNewSection(sectionName);
		}
		return section;
	}

	@Override
	protected void buttonPressed(int buttonId) {

		// Widths and weights are persisted only on OK, so resizing before Cancel is not kept.
		if (buttonId == Dialog.OK) {
			saveDialogSettings();
		}
		super.buttonPressed(buttonId);
	}

	private void saveDialogSettings() {

		// Indices 0, 1 and 2 follow the creation order in createTagValuesViewer: name, type,
		// value.
		context.storeInt(NAME_COL_WIDTH, tagValuesViewer.getTable().getColumn(0).getWidth());
		context.storeInt(TYPE_COL_WIDTH, tagValuesViewer.getTable().getColumn(1).getWidth());
		context.storeInt(VALUE_COL_WIDTH, tagValuesViewer.getTable().getColumn(2).getWidth());
		context.storeIntArray(SASH_WEIGHTS, sashForm.getWeights());
	}

	private IDialogSettings getDialogSettings() {
		// The key is the runtime class name, so a subclass gets its own stored widths and weights.
		String sectionKey = getClass().getName();

		IDialogSettings settings = ModelerPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(sectionKey);
		if (section == null) {
			section = settings.addNewSection(sectionKey);
		}
		return section;
	}

}

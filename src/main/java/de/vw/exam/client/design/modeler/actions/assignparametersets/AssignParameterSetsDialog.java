/*
 * Shows a resizable two-pane dialog: the user picks a test flow on the left and assigns it one of
 * its available parameter sets on the right. Assignments are written straight into the test flow
 * objects of the model passed in, so the caller sees the edits after the dialog closes; Revert
 * calls the flow's own revert(). A flow's parameter sets are loaded from the controller the first
 * time it is selected. Selection listeners keep the Assign and Revert buttons in step with both
 * viewers. Sash weights and column widths are stored in dialog settings when OK is pressed.
 */
package de.vw.exam.client.design.modeler.actions.assignparametersets;

import de.vw.exam.client.common.ui.provider.DecoratingCellLabelProvider;
import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.utilities.util.persistence.DialogSettingsPersistenceContext;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.multiedit.APAssignParameterSetsModelCTO;
import de.vw.exam.shared.ws1.multiedit.APRegularParameterSetTO;
import de.vw.exam.shared.ws1.multiedit.APTestFlowTO;

import java.util.Collection;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;

public class AssignParameterSetsDialog extends TrayDialog {

	private static final String DIALOG_SETTINGS_PREFIX 	= "AssignParameterSetsDialogBoundsSettings.";
	private static final String SASH_WEIGHTS 			= "sashWeights";
	private static final String TF_COL_WIDTH 			= "testFlowColWidth";
	private static final String PS_COL_WIDTH 			= "parameterSetColWidth";
	
	private APAssignParameterSetsModelCTO model;
	
	/**
	 * Used here only to fetch parameter sets lazily; saving is left to the caller.
	 */
	protected IAssignParameterSetsController controller;
	
	/**
	 * Reads and writes the layout values in the section returned by getDialogSettings().
	 */
	private DialogSettingsPersistenceContext context;
	
	private SashForm sashForm;
	protected TableViewer testFlowViewer;
	protected TableViewer parameterSetsViewer;
	private Button assignButton;
	private Button revertButton;
	
	protected AssignParameterSetsDialog(Shell shell, IAssignParameterSetsController
			controller, APAssignParameterSetsModelCTO model) {
		super(shell);
		this.model = model;
		this.controller = controller;
		
		int shellStyle = this.getShellStyle();
	    // Adds resizing to the default style so the user can enlarge the tables; JFace persists
	    // the bounds through getDialogBoundsSettings().
	    this.setShellStyle(shellStyle | SWT.RESIZE);
		
		// Built here, before any widget exists, because createTestFlowViewer and createDialogArea
		// read column widths and sash weights from it.
		context = new DialogSettingsPersistenceContext(getDialogSettings());
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite client = new Composite(composite, SWT.NONE);
		client.setLayout(new GridLayout(1, false));
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Fixes the preferred height of the table area at 450 pixels.
		data.heightHint = 450;
		client.setLayoutData(data);
		
		sashForm = new SashForm(client, SWT.HORIZONTAL);
		sashForm.setLayout(new GridLayout());
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite left = new Composite(sashForm, SWT.NONE);
		left.setLayout(new GridLayout(1, false));
		left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createTestFlowViewer(left);
		
		Composite right = new Composite(sashForm, SWT.NONE);
		// Two columns: the parameter set table on the left and the button stack beside it.
		right.setLayout(new GridLayout(2, false));
		right.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createParameterSetsViewer(right);
		
		Composite buttonComp = new Composite(right, SWT.NONE);
		buttonComp.setLayout(new GridLayout());
		buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		
		assignButton = new Button(buttonComp, SWT.NONE);
		assignButton.setText("&Assign");
		assignButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		createAssignAction();
		
		revertButton = new Button(buttonComp, SWT.NONE);
		revertButton.setText("Re&vert");
		revertButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		createRevertAction();
		
		// Viewers get their input and listeners only after both buttons exist, because the
		// listeners and the two update calls below enable or disable those buttons. With nothing
		// selected yet, both buttons start disabled.
		initViewers();
		updateAssignButtonState();
		updateRevertButtonState();
		
		// With no stored value, the left pane gets twice the right one's share; for example,
		// weights {2, 1} split about 900 pixels into 600 and 300.
		int[] sashWeights = context.getIntArray(SASH_WEIGHTS);
		if (sashWeights == null)
			sashWeights = new int[] {2, 1};
		
		sashForm.setWeights(sashWeights);

		RCPTools.setExamHelp(composite, this);
		
		return composite;
	}
	
	private void initViewers() {
		testFlowViewer.setInput(model.getTestFlows());
		testFlowViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateRevertButtonState();
				
				// Only the first selected flow counts; the table is created without a
				// multi-selection style.
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				APTestFlowTO tf = (APTestFlowTO) selection.getFirstElement();
				if (tf == null) {
					// Clearing the input empties the parameter table when no flow is selected.
					parameterSetsViewer.setInput(null);
					return;
				}
				
				Collection<APRegularParameterSetTO> available = tf.getAvailable();
				
				// lazily fetch the possible parameter sets from the server
				if (available.isEmpty()) {
					// The fetched sets are added to the flow's own list, so later selections of
					// the same flow skip the server. An empty server answer leaves the list empty
					// and triggers another fetch next time.
					available.addAll(controller.getParameterSetsFor(tf));
				}
				
				parameterSetsViewer.setInput(available);
			}
		});
		
		parameterSetsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateAssignButtonState();
			}
		});
	}
	
	private void createTestFlowViewer(Composite parent) {
		Composite testFlowViewerComp = new Composite(parent, SWT.NONE);
		// FULL_SELECTION lets a click anywhere in a row select it, including in the assigned
		// parameter set column.
		this.testFlowViewer = new TableViewer(testFlowViewerComp, SWT.BORDER | SWT.FULL_SELECTION);
		
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		
		TableViewerColumn column = new TableViewerColumn(testFlowViewer, SWT.NONE);
		column.getColumn().setText("TestFlow");
		
		DecoratingLabelProvider lp = new DecoratingLabelProvider(new ComposableTestFlowLabelProvider(), PlatformUI
				.getWorkbench().getDecoratorManager().getLabelDecorator());
		column.setLabelProvider(new DecoratingCellLabelProvider(lp));
		// The stored width, 250 by default, serves as both column weight and minimum width. Two
		// columns of 250 therefore share the table space evenly, and neither shrinks below 250
		// pixels.
		int width = context.getInt(TF_COL_WIDTH, 250);
		tableColumnLayout.setColumnData(column.getColumn(), new ColumnWeightData(
				width, width, true));
		
		column = new TableViewerColumn(testFlowViewer, SWT.NONE);
		column.getColumn().setText("Assigned ParameterSet");
		column.setLabelProvider(new AssignedParameterSetsLabelProvider());
		width = context.getInt(PS_COL_WIDTH, 250);
		tableColumnLayout.setColumnData(column.getColumn(), new ColumnWeightData(
				width, width, true));
		
		testFlowViewerComp.setLayout(tableColumnLayout);
		
		this.testFlowViewer.setContentProvider(new ArrayContentProvider());
		testFlowViewerComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Table table = this.testFlowViewer.getTable();
		this.testFlowViewer.getTable().setData("name", "testFlowTable");
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
	}
	
	private void createParameterSetsViewer(Composite parent) {
		Composite parameterSetsViewerComp = new Composite(parent, SWT.NONE);
		this.parameterSetsViewer = new TableViewer(parameterSetsViewerComp, SWT.BORDER);
		
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		
		TableViewerColumn column = new TableViewerColumn(parameterSetsViewer, SWT.NONE);
		column.getColumn().setWidth(250);
		column.getColumn().setText("Available ParameterSets");	
		column.setLabelProvider(new ParameterSetsLabelProvider());
		// With a single column, the weight of 100 gives it the whole width of the table.
		tableColumnLayout.setColumnData(column.getColumn(), new ColumnWeightData(
				100));
		
		parameterSetsViewerComp.setLayout(tableColumnLayout);
		
		parameterSetsViewer.setContentProvider(new ArrayContentProvider());
		parameterSetsViewerComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Table table = parameterSetsViewer.getTable();
		parameterSetsViewer.getTable().setData("name", "parameterSetsTable");
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		// Double-clicking a parameter set assigns it at once, like the Assign button.
		parameterSetsViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				assign();
				updateRevertButtonState();
			}
		});
	}
	
	private void createAssignAction() {
		assignButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				assign();
				updateAssignButtonState();
				updateRevertButtonState();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				;
			}
		});
	}
	
	protected void assign() {
		// Precondition: both viewers have a selection. The Assign button is enabled only while a
		// parameter set is selected, and parameter sets are listed only while a test flow is
		// selected.
		IStructuredSelection psSel = (IStructuredSelection) parameterSetsViewer.getSelection();
		IStructuredSelection tfSel = (IStructuredSelection) testFlowViewer.getSelection();
		
		APRegularParameterSetTO ps = (APRegularParameterSetTO) psSel.getFirstElement();
		APTestFlowTO tf = (APTestFlowTO) tfSel.getFirstElement();
		
		// Stores the choice on the flow object in the model; refresh() redraws the Assigned
		// ParameterSet column with it.
		tf.setNewParameterSet(ps);
		testFlowViewer.refresh();
	}
	
	private void createRevertAction() {
		revertButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection tfSel = (IStructuredSelection) testFlowViewer.getSelection();
				APTestFlowTO tf = (APTestFlowTO) tfSel.getFirstElement();
				
				// Reachable only while the selected flow reports isModified(), since the button is
				// otherwise disabled.
				tf.revert();
				
				testFlowViewer.refresh();
				// Both buttons are recomputed because the flow's modified state may have changed.
				updateAssignButtonState();
				updateRevertButtonState();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				;
			}
		});
	}
	
	protected void updateAssignButtonState() {
		ISelection selection = parameterSetsViewer.getSelection();
		
		if (selection == null || selection.isEmpty()) {
			assignButton.setEnabled(false);
		} else {
			assignButton.setEnabled(true);
		}
	}
	
	protected void updateRevertButtonState() {
		ISelection selection = testFlowViewer.getSelection();
		
		if (selection == null || selection.isEmpty()) {
			revertButton.setEnabled(false);
		} else {
			IStructuredSelection sel = (IStructuredSelection) selection;
			APTestFlowTO tf = (APTestFlowTO) sel.getFirstElement();
			
			// Revert is enabled only for a selected flow that has a pending change.
			revertButton.setEnabled(tf.isModified());
		}
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Assign ParameterSets");
	}
	
	protected IDialogSettings getDialogBoundsSettings(){
		// JFace uses this section to restore the dialog's size and position. The class name in the
		// key gives each subclass its own section.
		String sectionName = DIALOG_SETTINGS_PREFIX + getClass().getName();
		IDialogSettings settings = ModelerPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(sectionName);
		if (section == null)
			section = settings.addNewSection(sectionName);
		
		return section;		
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// Layout is saved only on OK; Cancel or closing the window discards sash and column
		// changes made in this session.
		if (buttonId == Window.OK)
			saveDialogSettings();
		
		super.buttonPressed(buttonId);
	}

	private void saveDialogSettings() {
		context.storeIntArray(SASH_WEIGHTS, sashForm.getWeights());
		// Column 0 is the TestFlow column and column 1 the Assigned ParameterSet column of the
		// left table. Next time, both widths are read back as weights and minimum widths.
		context.storeInt(TF_COL_WIDTH, testFlowViewer.getTable().getColumn(0).getWidth());
		context.storeInt(PS_COL_WIDTH, testFlowViewer.getTable().getColumn(1).getWidth());
	}
	
	private IDialogSettings getDialogSettings(){
		// This key has no prefix, unlike the one in getDialogBoundsSettings(), so layout values
		// and window bounds live in separate sections of the plugin's settings.
		String sectionKey = getClass().getName();
		IDialogSettings settings = ModelerPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(sectionKey);
		if (section == null)
			section = settings.addNewSection(sectionKey);
		
		return section;		
	}
}

/*
 * Shows a resizable dialog with two tables, possible stereotypes on the left and assigned ones on
 * the right, with Add, Add All, Remove and Remove All buttons between them. Each button passes the
 * change to the controller, which edits the model's two lists, and then refreshes both tables,
 * whose input is those same lists. The dialog reads the lists through the model and changes them
 * only through controller calls. Its size and position are stored in a settings section of the
 * modeler plugin.
 */
package de.vw.exam.client.design.modeler.actions.assignstereotypes;

import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.multiedit.ASAssignStereotypesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ASStereotypeTO;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class AssignStereotypesDialog extends TrayDialog {

    /**
     * Prefixed to the class name to form the dialog settings section, so each dialog class keeps
     * its own saved bounds.
     */
    private final static String DIALOG_SETTINGS_PREFIX = "AssignStereotypesDialogBoundsSettings."; //$NON-NLS-1$

    /**
     * Shared with the controller; its possible and assigned lists are the input of the two tables.
     */
    protected ASAssignStereotypesModelCTO model;

    protected IAssignStereotypesController controller;

    /**
     * @param shell {@link Shell}
     * @param controller {@link IAssignStereotypesController}
     * @param model {@link ASAssignStereotypesModelCTO}
     */
    protected AssignStereotypesDialog(Shell shell,
            IAssignStereotypesController controller,
            ASAssignStereotypesModelCTO model) {
        super(shell);
        this.controller = controller;
        this.model = model;
        // Adds SWT.RESIZE to the default shell style so the user can resize the dialog and the
        // tables grow with it.
        int shellStyle = getShellStyle();
        setShellStyle(shellStyle | SWT.RESIZE);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        Composite client = new Composite(composite, SWT.NONE);
        // Three columns: the possible table, the button column and the assigned table; the header
        // row below follows the same order.
        client.setLayout(new GridLayout(3, false));
        client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Label label = new Label(client, SWT.NONE);
        label.setText("Possible Stereotypes:");
        new Label(client, SWT.NONE); //Empty cell
        label = new Label(client, SWT.NONE);
        label.setText("Assigned Stereotypes:");

        // The left table is created at this point so it lands in the first grid column under its
        // header, because widget creation order sets the grid position.
        final TableViewer possibleViewer = createLeftViewer(client);

        // The button column takes the middle cell, top-aligned and not stretched, so extra space
        // goes to the tables.
        Composite buttonComp = new Composite(client, SWT.NONE);
        buttonComp.setLayout(new GridLayout());
        buttonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
        final Button add = new Button(buttonComp, SWT.PUSH);
        add.setText("Add >");
        add.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        final Button addAll = new Button(buttonComp, SWT.PUSH);
        addAll.setText("Add All >>");
        addAll.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        // Blank label that acts as a spacer between the add buttons and the remove buttons.
        new Label(buttonComp, SWT.NONE);
        final Button remove = new Button(buttonComp, SWT.PUSH);
        remove.setText("< Remove");
        remove.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        final Button removeAll = new Button(buttonComp, SWT.PUSH);
        removeAll.setText("<< Remove All");
        removeAll.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        // Created after the button column so it fills the third grid cell.
        final TableViewer assignedViewer = createRightViewer(client);
        // Both tables get the model's lists directly, so a refresh after a controller call shows
        // the moved stereotypes.
        assignedViewer.setInput(model.getAssignedStereotypes());
        possibleViewer.setInput(model.getPossibleStereotypes());

        createAddAction(add, assignedViewer, possibleViewer);
        createAddAllAction(addAll, assignedViewer, possibleViewer);
        createRemoveAction(remove, assignedViewer, possibleViewer);
        createRemoveAllAction(removeAll, assignedViewer, possibleViewer);

        RCPTools.setExamHelp(composite, this);

        return composite;
    }

    /**
     * @param client {@link Composite}
     * @return the assigned viewer
     */
    private static TableViewer createRightViewer(Composite client) {
        // Each table sits in its own composite because a TableColumnLayout must be the layout of
        // the table's parent.
        Composite assignedViewerComp = new Composite(client, SWT.NONE);
        TableViewer assignedViewer = new TableViewer(assignedViewerComp, SWT.MULTI);
        assignedViewer.getTable().setData("name", "assignedTable");

        TableViewerColumn column = new TableViewerColumn(assignedViewer, SWT.NONE);
        column.getColumn().setWidth(250);
        column.setLabelProvider(new StereotypesLabelProvider(true));

        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        // A weight of 100 on the only column makes the layout stretch it across the table's full
        // width as the dialog resizes.
        tableColumnLayout.setColumnData(column.getColumn(), new ColumnWeightData(100));
        assignedViewerComp.setLayout(tableColumnLayout);

        // ArrayContentProvider turns the list given as input into table rows.
        assignedViewer.setContentProvider(new ArrayContentProvider());
        assignedViewerComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return assignedViewer;
    }

    /**
     * @param client {@link Composite}
     * @return the possible viewer
     */
    private static TableViewer createLeftViewer(Composite client) {
        // Built the same way as the assigned table, differing only in the widget name and the
        // label provider flag.
        Composite possibleViewerComp = new Composite(client, SWT.NONE);
        TableViewer possibleViewer = new TableViewer(possibleViewerComp, SWT.MULTI);
        possibleViewer.getTable().setData("name", "possibleTable");
        TableViewerColumn column = new TableViewerColumn(possibleViewer, SWT.NONE);
        column.getColumn().setWidth(250);
        column.setLabelProvider(new StereotypesLabelProvider(false));

        TableColumnLayout tableColumnLayout = new TableColumnLayout();
        tableColumnLayout.setColumnData(column.getColumn(), new ColumnWeightData(100));
        possibleViewerComp.setLayout(tableColumnLayout);

        possibleViewer.setContentProvider(new ArrayContentProvider());
        possibleViewerComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return possibleViewer;
    }

    /**
     * @param button {@link Button}
     * @param assignedViewer {@link TableViewer}
     * @param possibleViewer {@link TableViewer}
     */
    private void createAddAction(Button button, final TableViewer assignedViewer, final TableViewer possibleViewer) {
        button.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Multi-selection lets several stereotypes be moved at once; each selected one is
                // passed to the controller in turn.
                IStructuredSelection sel = (IStructuredSelection) possibleViewer.getSelection();
                for (Object st : sel.toArray()) {
                    // The cast relies on the table input holding only ASStereotypeTO objects.
                    controller.add((ASStereotypeTO) st, model);
                    // Both tables are refreshed because the stereotype has left one list and
                    // joined the other.
                    possibleViewer.refresh();
                    assignedViewer.refresh();
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Not in use
            }
        });
    }

    /**
     * @param button {@link Button}
     * @param assignedViewer {@link TableViewer}
     * @param possibleViewer {@link TableViewer}
     */
    private void createAddAllAction(Button button, final TableViewer assignedViewer, final TableViewer possibleViewer) {
        button.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Moves every possible stereotype in one call, regardless of the selection.
                controller.addAll(model);
                possibleViewer.refresh();
                assignedViewer.refresh();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // NOT IN USE
            }
        });
    }

    /**
     * @param button {@link Button}
     * @param assignedViewer {@link TableViewer}
     * @param possibleViewer {@link TableViewer}
     */
    private void createRemoveAction(Button button, final TableViewer assignedViewer, final TableViewer possibleViewer) {
        button.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Mirror of the add action: reads the selection from the assigned table and moves
                // entries back to the possible list.
                IStructuredSelection sel = (IStructuredSelection) assignedViewer.getSelection();
                for (Object st : sel.toArray()) {
                    controller.remove((ASStereotypeTO) st, model);
                    possibleViewer.refresh();
                    assignedViewer.refresh();
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // NOT IN USE
            }
        });
    }

    /**
     * @param button {@link Button}
     * @param assignedViewer {@link TableViewer}
     * @param possibleViewer {@link TableViewer}
     */
    private void createRemoveAllAction(Button button, final TableViewer assignedViewer, final TableViewer possibleViewer) {
        button.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Moves every assigned stereotype back, regardless of the selection.
                controller.removeAll(model);
                possibleViewer.refresh();
                assignedViewer.refresh();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // NOT IN USE
            }
        });
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Assign Stereotypes");
    }

    /**
     * @return the dialog boundaries settings {@link IDialogSettings}
     */
    @Override
    protected IDialogSettings getDialogBoundsSettings() {
        String sectionName = DIALOG_SETTINGS_PREFIX + getClass().getName();
        IDialogSettings settings = ModelerPlugin.getDefault().getDialogSettings();
        IDialogSettings section = settings.getSection(sectionName);
        // The section is created on first use; until bounds are stored in it, the dialog opens at
        // its default size and position.
        if (section == null) {
            section = settings.addNewSection(sectionName);
        }
        return section;
    }

}

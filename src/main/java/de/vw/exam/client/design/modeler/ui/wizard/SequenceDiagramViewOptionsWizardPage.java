/*
 * A wizard page that offers three tri-state view options for sequence diagram lifelines:
 * stereotypes, full names and two-row layout. createPageContent builds a group with a header row
 * and one button row per option and keeps each row's buttons in a field. The getters turn the
 * chosen button into a BooleanOrNull through the base class. Until createPageContent has run, the
 * fields are null.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.page.DiagramViewOptionsWizardPage;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class SequenceDiagramViewOptionsWizardPage extends DiagramViewOptionsWizardPage {

    private Button[] showStereotypes = null;
    private Button[] showFullnames = null;
    private Button[] showLifelinesInTwoRows = null;

    public SequenceDiagramViewOptionsWizardPage() {
        super("SequenceDiagram");
    }

    /**
     * Every modify event passes, since the options here have no rule to check.
     */
    @Override
    protected boolean checkConstraint(ModifyEvent e) {
        return true;
    }

    @Override
    protected void createPageContent(Composite grid) {
        Group group;
        group = new Group(grid, SWT.NONE);
        // The group spans three columns of the page grid and fills the width; inside it, a
        // two-column grid holds the rows.
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        group.setText("View Attributes");
        group.setLayout(new GridLayout(2, false));
        String label;

        // The header is created first so that it sits above the rows; the calls below set the row
        // order on screen.
        createTernaryHeaderGroup(group);

        label = "Show Lifelines Stereotypes:";
        showStereotypes = createTernaryButtonGroup(group, label);

        label = "Show Lifelines FullNames:";
        showFullnames = createTernaryButtonGroup(group, label);

        label = "Show Lifelines In Two Rows:";
        showLifelinesInTwoRows = createTernaryButtonGroup(group, label);
    }

    public BooleanOrNull getShowFullnames() {
        return getTernaryValue(showFullnames);
    }

    public BooleanOrNull getShowStereotypes() {
        return getTernaryValue(showStereotypes);
    }

    public BooleanOrNull getShowLifelinesInTwoRows() {
        return getTernaryValue(showLifelinesInTwoRows);
    }

}

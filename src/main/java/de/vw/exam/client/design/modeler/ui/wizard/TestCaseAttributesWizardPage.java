/*
 * A wizard page that collects a test case's admin details and test case details and copies them
 * into a CreateTestCaseBaseTO. createPageContent builds a property-sheet widget factory whose
 * labels take the page's background, then creates the AdminCaseDetails and TestCaseDetails
 * controls in the grid. setTestCaseDetails reads the current values of those controls. acd and tcd
 * are set only in createPageContent, so setTestCaseDetails must run after the page controls exist.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.properties.swt.AdminCaseDetails;
import de.vw.exam.client.common.properties.swt.TestCaseDetails;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.shared.ws1.create.CreateTestCaseBaseTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Wizard page for the test case attributes duration, implementationPriority, riskEvaluation, version, testcaseid, state, state comment, funcRequirement.
 */
public class TestCaseAttributesWizardPage extends GridWizardPage {

    private AdminCaseDetails acd;
    private TestCaseDetails tcd;

    public TestCaseAttributesWizardPage(String pageName) {
        super(pageName);
        setDescription("Define TestCase Attributes.");
    }

    @Override
    protected void createPageContent(final Composite grid) {
        // Both createLabel variants swap the factory background for the grid's background, create
        // the label and then restore the old color, so only labels take the page color.
        TabbedPropertySheetWidgetFactory factory = new TabbedPropertySheetWidgetFactory() {

            @Override
            public Label createLabel(Composite parent, String text) {
                Color bg = getColors().getBackground();
                setBackground(grid.getBackground());
                Label l = super.createLabel(parent, text);
                // The restore is needed because the factory's background is shared state that the
                // other widgets it creates would otherwise inherit.
                setBackground(bg);
                return l;
            }

            @Override
            public Label createLabel(Composite parent, String text, int style) {
                Color bg = getColors().getBackground();
                setBackground(grid.getBackground());
                Label l = super.createLabel(parent, text, style);
                setBackground(bg);
                return l;
            }
        };

        acd = new AdminCaseDetails(false);
        acd.createAdminCaseDetailsControls(grid, factory, SWT.BORDER);
        // The duration control starts with this placeholder pattern as its display text.
        acd.getDuration().setDisplayText("--:--:--:--");
        tcd = new TestCaseDetails(false, false, false);
        tcd.createTestCaseDetailsControls(grid, factory, SWT.BORDER, SWT.BORDER);
    }

    @Override
    protected boolean checkConstraint(ModifyEvent e) {
        // Every modify event passes; the page sets no constraint on these fields.
        return true;
    }

    /**
     * Sets details to a createTO.
     * @param newTC
     */
    protected void setTestCaseDetails(CreateTestCaseBaseTO newTC) {
        // Text controls are copied with getText and choice controls with getSelected; values go
        // over as they stand, with no checks here.
        newTC.setDuration(acd.getDuration().getText());
        newTC.setFunctionalRequirement(tcd.getFunctionalRequirement().getText());
        newTC.setImplementationPriority(tcd.getImplementationPriority().getSelected());
        newTC.setRiskEvaluation(tcd.getRiskEvaluation().getSelected());
        newTC.setTestCaseId(tcd.getTestCaseId().getText());
        newTC.setTestCaseState(tcd.getTestCaseState().getSelected());
        newTC.setTestCaseStateComment(tcd.getTestCaseStateComment().getText());
        newTC.setVersion(tcd.getVersion().getText());
    }
}

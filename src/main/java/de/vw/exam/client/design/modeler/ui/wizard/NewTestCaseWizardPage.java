package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.page.NamePackageDescriptionStepTextWizardPage;
import de.vw.exam.shared.ws1.basetypes.ImplementationDiagramType;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * This is the wizard page used for all information of a new test case.
 */
public class NewTestCaseWizardPage extends NamePackageDescriptionStepTextWizardPage {

    private Button sdButton;

    private Button adButton;

    /**
     * Creates a new page.
     * 
     * @param selection to select a default value.
     */
    public NewTestCaseWizardPage(final IStructuredSelection selection) {
        super("Create a new LegacyTestCase", selection);
    }

    protected void createPageContent(final Composite parent) {
        createNamePart(parent);
        createDiagramPart(parent);
        createSeparator(parent);
        createDescriptionPart(parent);
    }

    private void createDiagramPart(final Composite parent) {
        // The filler is created first, so the diagram group follows it in the parent grid.
        createFiller(parent);

        final Composite diagramTypeComp = new Composite(parent, SWT.NONE);
        // Three columns, with each button spanning all three, put each button on its own row.
        diagramTypeComp.setLayout(new GridLayout(3, false));
        diagramTypeComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        // TODO put labels to messages.properties.
        sdButton = new Button(diagramTypeComp, SWT.RADIO);
        sdButton.setText("With SequenceDiagram");
        sdButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

        adButton = new Button(diagramTypeComp, SWT.RADIO);
        adButton.setText("With ActivityDiagram");
        adButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

        // Set initial selection of button.
        sdButton.setSelection(true);
    }

    /**
     * Answers the ImplementationDiagramType selected on this page.
     * 
     * @return ImplementationDiagramType
     */
    public ImplementationDiagramType getDiagramType() {
        // A missing or disposed button falls back to SD, so this can be called before the controls
        // exist or after they are gone.
        if (adButton != null && !adButton.isDisposed() && adButton.getSelection()) {
            return ImplementationDiagramType.AD;
        } else {
            return ImplementationDiagramType.SD;
        }
    }

}

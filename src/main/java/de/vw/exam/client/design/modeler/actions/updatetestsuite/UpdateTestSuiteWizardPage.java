/*
 * Provides the first page of the update wizard: a read-only name derived from the package, a
 * package field and two option checkboxes. It writes its state straight into the wizard's fields.
 * A selected project is replaced by the server's root package, and any change of package clears
 * the wizard's cached structure so that it is loaded again.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite;

import de.vw.exam.client.common.wizards.page.NamePackageDescriptionWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.SelectionStatementTO;

import java.rmi.RemoteException;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class UpdateTestSuiteWizardPage extends NamePackageDescriptionWizardPage {
    public static final String REMOVE_REFERENCES_LABEL = "Remove References if moved or renamed";

    private final UpdateTestSuiteWizard updateTestSuiteWizard;

    public UpdateTestSuiteWizardPage(UpdateTestSuiteWizard updateTestSuiteWizard, IStructuredSelection selection) {
        super("TestSuite", selection);
        this.updateTestSuiteWizard = updateTestSuiteWizard;
        // Runs again now that the wizard field is set, because any call made from the superclass
        // constructor came before the assignment and was skipped by the guard.
        initDataFromSelection(selection);
    }

    protected void initDataFromSelection(IStructuredSelection sel) {
        // skipped while the wizard reference is not yet set
        if (updateTestSuiteWizard != null) {
            // The template page is created here and handed to the wizard rather than added as a
            // page.
            updateTestSuiteWizard.page = new TemplateUpdateTestSuitePage(this);
            super.initDataFromSelection(sel);
        }

    }

    protected void createNamePart(Composite parent) {
        super.createNamePart(parent);
        // Read-only because refreshNameText derives the name from the package.
        name.setEditable(false);
    }

	protected void createPackagePart(final Composite parent) {
		super.createPackagePart(parent);

		if (getPackage() != null) {
			name.setDisplayText(updateTestSuiteWizard
					.getUpdateTestSuiteName(getPackage()));
		}
		createPartAfterPackageField(parent);
	}

    protected void createPartAfterPackageField(Composite parent) {
        // The empty label fills one grid cell, so each checkbox, spanning two cells, lines up
        // after it.
        new Label(parent, SWT.NONE).setLayoutData(new GridData());
        updateTestSuiteWizard.sortButton = new Button(parent, SWT.CHECK);
        updateTestSuiteWizard.sortButton.setText("Sort TestCases and TestGroups alphabetically");
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        updateTestSuiteWizard.sortButton.setLayoutData(gd);
        new Label(parent, SWT.NONE).setLayoutData(new GridData());
        updateTestSuiteWizard.removeReferencesButton = new Button(parent, SWT.CHECK);
        updateTestSuiteWizard.removeReferencesButton.setText(REMOVE_REFERENCES_LABEL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        updateTestSuiteWizard.removeReferencesButton.setLayoutData(gd);

    }



    public boolean canFlipToNextPage() {
        return super.canFlipToNextPage();
    }


    protected boolean checkDuplicateName() {
        //no unique-name check necessary
        return false;
    }

    protected void setPackage(Object pack) {
        Object newPack = pack;
        // If loading the root package fails, newPack is still the project, so the type check below
        // returns and leaves the package unchanged.
        if (newPack instanceof IProject) {
            try {
                newPack = ExamServerRepo.INSTANCE.srv().modeler().getRootPackage();
            } catch (RemoteException e) {
                Log.logger(this).error(e);
                MessageDialog.openError(getShell(), "Update TestSuite", "The root package could not be loaded: " + e.getMessage());
            }
        }
        if (!(newPack instanceof PackageTO)) {
            return;
        }

        // When startPkg is still null the test always passes, so the first package sets it; the
        // same package again leaves the cached structure in place.
        if (!(newPack.equals(updateTestSuiteWizard.getStartPkg()))) {
            updateTestSuiteWizard.startPkg = (PackageTO) newPack;
            resetCTO();
        }
        super.setPackage(newPack);
        refreshNameText();
    }



    protected void resetCTO() {
        updateTestSuiteWizard.context = null;
        updateTestSuiteWizard.testSuiteCTO = null;
    }

    protected void refreshNameText() {
        // The name field is null until createNamePart has run.
        if (name != null) {
            name.setDisplayText(updateTestSuiteWizard.getUpdateTestSuiteName(getPackage()));
        }
    }

    public SelectionStatementTO getSelectedSelectionStatement() {
        // No selection statement is offered, so the wizard passes a null id both to the server and
        // to the name-suffix lookup.
        return null;
    }


}

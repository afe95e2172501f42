/*
 * Eclipse import wizard with one page that picks HTML logs inside a zip archive and, on Finish,
 * hands them to a background ImportTestCaseDurationJob. init builds the help ID that addPages and
 * createPageControls later attach to the page and the dialog shell, so init has to run first.
 */
package de.vw.exam.client.design.modeler.actions.importduration;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ImportTestCaseDurationWizard extends Wizard implements IImportWizard {

    // pages
    private ImportTestCaseDurationWizardPage page1;

    /**
     * Built from the class simple name in init; null until init runs.
     */
    private String helpID;

    /*
     * @see IWizard#addPages
     */
    @Override
    public void addPages() {
        page1 = new ImportTestCaseDurationWizardPage();
        page1.setHelp(getHelpID());
        addPage(page1);
    }

    /*
     * @see IWorkbenchWizard#init
     */
    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection currentSelection) {
        helpID = "de.vw.exam.client.assistance.help." + getClass().getSimpleName();
        setWindowTitle("Import LegacyTestCase Duration");
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_IMPORT_PROJECT));
        setNeedsProgressMonitor(true);
    }

    protected String getHelpID() {
        return helpID;
    }

    @Override
    public void createPageControls(final Composite pageContainer) {
        super.createPageControls(pageContainer);
        RCPTools.setExamHelp(getContainer().getShell(), helpID);
    }

    /*
     * @see Wizard#performFinish
     */
    @Override
    public boolean performFinish() {
        final ImportTestCaseDurationJob job;

        if (page1.hasSelection()) {
            job = new ImportTestCaseDurationJob(page1.getFileSelection());
        } else {
            job = new ImportTestCaseDurationJob(page1.getFileList());
        }

        job.schedule();
        return true;
    }
}

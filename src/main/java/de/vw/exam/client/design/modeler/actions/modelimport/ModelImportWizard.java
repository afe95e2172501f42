package de.vw.exam.client.design.modeler.actions.modelimport;

import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This is the root wizard class for the EXAM Model Export/Import functionality.<br/>
 * It currently only supports model contents import!<br/>
 * 
 * @see ModelImportJob
 * @see ModelImportWizardPage
 * 
 */
public class ModelImportWizard extends Wizard implements IImportWizard
{
    private static final String DS_SECTION = "ModelImportWizard";

    private ModelImportWizardPage page1;

    private String helpID;

    
    /**
     * The settings section is created once and reused, so values the page stores, such as the last
     * file location, persist between wizard openings.
     */
    public ModelImportWizard()
    {
        IDialogSettings workbenchSettings = ModelerPlugin.getDefault().getDialogSettings();
        IDialogSettings section = workbenchSettings.getSection(DS_SECTION);
        if (section == null) {
            section = workbenchSettings.addNewSection(DS_SECTION);
        }
        setDialogSettings(section);
    }

    @Override
    public void addPages()
    {
        String des = "Import parts of a model from an EXAM Model Export file (.xmmdl).";

        page1 = new ModelImportWizardPage();
        page1.setDescription(des);

        // helpID is assigned only in init, so the page gets null here if pages are added before
        // init.
        page1.setHelp(getHelpID());

        addPage(page1);
    }

    protected String getHelpID()
    {
        return helpID;
    }

    /**
     * This is called when the finish button is clicked. This method then<br/>
     * creates the import scheduler rule by extracting the wizard page inputs, and<br/>
     * instantiating the import job.
     */
    @Override
    public boolean performFinish()
    {
        // getFilePath also stores the path in the dialog settings, so finishing records the last
        // used file.
        String filename = page1.getFilePath();
        boolean mayDelete = page1.isMayDelete();
        boolean dontAskIfModelDomainMissing = page1.isAllowCreateOutsideDomains();
        
        ModelImportJob job = new ModelImportJob(filename, mayDelete, dontAskIfModelDomainMissing);
        job.setRule(new ImportJobRule());
        // Marks the job as started by the user, so the workbench shows its progress.
        job.setUser(true);
        job.schedule();

        // Returning true closes the wizard at once. The import runs on in the background job, and
        // ImportJobRule queues it behind any running import.
        return true;
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection currentSelection)
    {
        helpID = "de.vw.exam.client.assistance.help." + this.getClass().getSimpleName();

        setWindowTitle("Import Model");

        setNeedsProgressMonitor(true);

        ImageDescriptor id = ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_IMPORT_MODEL);
        setDefaultPageImageDescriptor(id);
    }
}

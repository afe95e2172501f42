/*
 * Export wizard with one page that keeps its settings in its own section of the plugin dialog
 * settings and, on finish, hands the page's selected entities, file path and report flag to a
 * ModelExportJob. The page is built from the selection and help id that init stores, so init has
 * to run before addPages.
 */
package de.vw.exam.client.design.modeler.actions.modelexport;

import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for exporting model contents.
 */
@SuppressWarnings("deprecation")
public class ModelExportWizard extends Wizard implements IExportWizard {

	private static final String DS_SECTION = "ModelExportWizard";

	private IStructuredSelection currentSelection;

	private ModelExportWizardPage page1;

	private String helpID;
	
	public ModelExportWizard() {
		final IDialogSettings workbenchSettings = ModelerPlugin.getDefault().getDialogSettings();
		// Reuses the existing section and creates it only on first use, so values saved by earlier
		// runs remain available.
		IDialogSettings section = workbenchSettings.getSection(DS_SECTION);
		if (section == null) {
			section = workbenchSettings.addNewSection(DS_SECTION);
		}
		setDialogSettings(section);
	}

	@Override
	public void addPages() {
		this.page1 = new ModelExportWizardPage(this.currentSelection);
		this.page1.setHelp(getHelpID());
		addPage(this.page1);
	}

	@Override
	public boolean performFinish() {
		final ModelExportJob exportJob = new ModelExportJob(this.page1.getSelectedEntities(),
				this.page1.getFilePath(), this.page1.isExportReport());
		// A user job is shown with progress to the user; schedule returns at once, so the wizard
		// closes while the export runs in the background.
		exportJob.setUser(true);
		exportJob.schedule();
		return true;
	}

	@Override
	public void init(final IWorkbench workbench, final IStructuredSelection selection) {
		this.currentSelection = selection;

		// The help id is derived from the class name and passed on to the page in addPages.
		this.helpID = "de.vw.exam.client.assistance.help." + getClass().getSimpleName();

		setWindowTitle("Export Model");
		setDefaultPageImageDescriptor(ImageHelper
				.getImageDescriptor(ImageConstants.WIZBAN_EXPORT_MODEL));
	}

	protected String getHelpID() {
		return this.helpID;
	}

}

package de.vw.exam.client.common.wizards;

import de.vw.exam.client.common.wizards.page.NamePackageDescriptionWizardPage;
import de.vw.exam.client.common.wizards.page.SelectStereotypesWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard that creates an element of one kind in a package: a page with name, package and descriptions, the
 * subclass's additional pages, and a page of stereotypes.
 */
public abstract class AbstractEXAMNewSimpleWizard extends AbstractEXAMNewResourceWizard {

	private NamePackageDescriptionWizardPage namePage;
	private SelectStereotypesWizardPage stereotypesPage;

	/** @return the wizard's banner image */
	public abstract ExamImageDescriptor getExamImageDescriptor();

	/** @return the kind of the element the wizard creates */
	public abstract ElementKind getKindOfResourceToCreate();

	/**
	 * Called on Finish, after the additional pages were added.
	 *
	 * @return the data of the new element with the fields of the additional pages; the base fills in the rest
	 */
	public abstract CreateElementTO createElement();

	/** Adds pages after the first; none by default. */
	public void addAdditionalPages() {
		// no additional pages by default
	}

	private String getKindName() {
		final StringBuilder b = new StringBuilder();
		for (final String part : getKindOfResourceToCreate().name().split("_")) {
			b.append(part.charAt(0)).append(part.substring(1).toLowerCase());
		}
		return b.toString();
	}

	@Override
	public void init(final IWorkbench workbench, final IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);
		setWindowTitle("New " + getKindName());
		setPageTitle(getKindName());
		setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(getExamImageDescriptor()));
	}

	@Override
	public void addPages() {
		namePage = new NamePackageDescriptionWizardPage(getKindName(), getSelection());
		namePage.setDescription("Create a new " + getKindName() + ".");
		namePage.setHelp(getFullHelpID());
		addPage(namePage);
		addAdditionalPages();
		stereotypesPage = new SelectStereotypesWizardPage(getKindOfResourceToCreate());
		stereotypesPage.setDescription("Select additional Stereotypes.");
		stereotypesPage.setHelp(getFullHelpID());
		addPage(stereotypesPage);
	}

	@Override
	protected CreationResult createNewObject() throws RemoteException, ExamException {
		final CreateElementTO create = createElement();
		namePage.fillCreateElementTO(create);
		stereotypesPage.fillCreateElementTO(create);
		final CreationResult result = new CreationResult();
		result.setCreatedElement(ExamServerRepo.INSTANCE.srv().modeler().createElement(create));
		result.setContainer(namePage.getPackage());
		return result;
	}
}

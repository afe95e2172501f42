/*
 * Builds a three-page wizard that creates an interface element on the server: a page for name,
 * package and interface group, a page for choosing parent interfaces, and a stereotype page.
 * addPages creates the pages and keeps them in fields. createNewObject later reads all three pages
 * to fill one CreateInterfaceTO and sends it in a single createElement call. The returned browser
 * element and the package chosen on the first page are wrapped in a CreationResult.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.common.wizards.page.MultipleInheritanceWizardPage;
import de.vw.exam.client.common.wizards.page.SelectStereotypesWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.InterfaceTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateInterfaceTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard to create a new interface
 */
@SuppressWarnings("restriction")
public class NewInterfaceWizard extends AbstractEXAMNewResourceWizard {

	/* wizard pages */
	protected NewInterfaceWizardPage page1;
	/**
	 * Typed with InterfaceTO so the parents it returns are interfaces. Its filter limits the shown
	 * element kinds to those listed for INTERFACE.
	 */
	protected MultipleInheritanceWizardPage<InterfaceTO> page2;
	protected SelectStereotypesWizardPage page3;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection sel) {
		super.init(workbench, sel);
		this.setWindowTitle("New Interface");
		setPageTitle("Interface");
		setDefaultPageImageDescriptor(ImageHelper
				.getImageDescriptor(ImageConstants.WIZBAN_NEW_INTERFACE));
	}

	@Override
	public void addPages() {
		/* create the "standard" page */
		page1 = new NewInterfaceWizardPage(getSelection());
		page1.setDescription("Create a new Interface.");
		// Each page gets the wizard's help id plus a page suffix: "-1" here, "-2" for the parents
		// page and "-3" for the stereotype page.
		page1.setHelp(getHelpID() + "-1");
		addPage(page1);
		/* create page for selection of (multiple) parent interfaces */
		Set<ElementKind> filter = ElementKindUtil
				.getShownTypesTO(ElementKind.INTERFACE);
		page2 = new MultipleInheritanceWizardPage<InterfaceTO>(
				"Select parent Interfaces", filter,
				"Please select an Interface.",
				"Please select only Interfaces.");
		page2.setDescription("Select parent Interfaces.");
		page2.setHelp(getHelpID() + "-2");
		addPage(page2);
		/* create page for selection of stereotypes */
		page3 = new SelectStereotypesWizardPage(ElementKind.INTERFACE);
		page3.setDescription("Select additional Stereotypes.");
		page3.setHelp(getHelpID() + "-3");
		addPage(page3);
	}

	@Override
	protected CreationResult createNewObject() throws RemoteException,
			ExamException {
		/* create the element */
		CreateInterfaceTO newItf = CreateMeta.FACTORY.createCreateInterfaceTO();
		page1.fillCreateElementTO(newItf);
		// The group is the text of the first page's combo. It is an empty string when that combo
		// is missing or already disposed.
		newItf.setGroup(page1.getInterfaceGroup());
		newItf.getBaseInterfaceIds().addAll(getElementsIds(page2.getParents()));
		page3.fillCreateElementTO(newItf);
		// Every page must have filled the transfer object before this call, because it is sent
		// only once. A RemoteException or ExamException from the server leaves the method before
		// any result is built.
		BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler()
				.createElement(newItf);
		/* generate CreationResult */
		CreationResult result = new CreationResult();
		result.setCreatedElement(newObj);
		result.setContainer(page1.getPackage());
		return result;
	}

}

/*
 * Creates an enum literal through two pages, a literal page with a default value and a stereotype
 * page, and sends one CreateLiteralTO to the server's modeler. The CreationResult pairs the
 * created element with the first page's parent element as its container.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.common.wizards.page.SelectStereotypesWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateLiteralTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard to create a new literal
 */
@SuppressWarnings("restriction")
public class NewLiteralWizard extends AbstractEXAMNewResourceWizard {

	/* wizard pages */
	protected NewLiteralWizardPage page1;
	protected SelectStereotypesWizardPage page2;
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection sel){
		super.init(workbench, sel);
		setWindowTitle("New EnumLiteral");
		setPageTitle("EnumLiteral");
		setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_LITERAL));
	}
	
	@Override
	public void addPages() {
		/* create the "standard" page */
		page1 = new NewLiteralWizardPage(getSelection());
		page1.setDescription("Create a new EnumLiteral.");
		// The help id gets a page suffix: "-1" for the literal page and "-2" for the stereotype
		// page.
		page1.setHelp(getHelpID() + "-1");
		addPage(page1);
		/* create page for selection of stereotypes */
		page2 = new SelectStereotypesWizardPage(ElementKind.ENUM_LITERAL);
		page2.setDescription("Select additional Stereotypes.");
		page2.setHelp(getHelpID() + "-2");
		addPage(page2);
	}

	@Override
	protected CreationResult createNewObject() throws RemoteException, ExamException {
		/* create the element */
		CreateLiteralTO newLit = CreateMeta.FACTORY.createCreateLiteralTO();
		page1.fillCreateElementTO(newLit);
		// The default value is copied from the first page on its own, after that page fills the
		// common fields.
		newLit.setDefaultValue(page1.getDefaultValue());
		page2.fillCreateElementTO(newLit);
		
		// The object is sent once, after both pages have filled it. A server failure throws out of
		// the method before any result is built.
		final BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(newLit);
		/* generate CreationResult */
		CreationResult result = new CreationResult();
		result.setCreatedElement(newObj);
		// The other creation wizards use the chosen package as the container, but here it is the
		// parent element from the first page.
		result.setContainer(page1.getParentElement());
		return result;
	}
	
}

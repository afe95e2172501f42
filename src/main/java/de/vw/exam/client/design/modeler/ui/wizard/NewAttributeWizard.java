/*
 * A two-page wizard that creates an attribute: the first page collects the name, containing class,
 * Python type and default, and the second collects stereotypes. On finish, createNewObject copies
 * both pages into a CreateAttributeTO, sends it to the server's modeler service and returns the
 * created element together with its container.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.common.wizards.page.SelectStereotypesWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.LiteralTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateAttributeTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

import java.rmi.RemoteException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class NewAttributeWizard extends AbstractEXAMNewResourceWizard {
	/**
	 * Both pages are created in addPages and read again in createNewObject.
	 */
	protected NewAttributeWizardPage page1;
	protected SelectStereotypesWizardPage page2;
	
	public NewAttributeWizard() {
		super();
	}	 
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection sel) {
		super.init(workbench, sel);
		
	    setWindowTitle("New Attribute");
	    setPageTitle("Attribute");
	    
	    ImageDescriptor imageDescriptor = ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_ATTRIBUTE);
		setDefaultPageImageDescriptor(imageDescriptor);		
	}
	
	@Override
	public void addPages() {
		page1 = new NewAttributeWizardPage(this.getSelection());
		page1.setDescription("Create a new Attribute.");
		// Help ids get the page number appended, so page one uses the wizard's help id followed by
		// "-1".
		page1.setHelp(getHelpID() + "-" + 1);
		addPage(page1);
		
		page2 = new SelectStereotypesWizardPage(ElementKind.ATTRIBUTE);
		page2.setDescription("Select additional Stereotypes.");
		page2.setHelp(getHelpID() + "-" + 2);
		addPage(page2);
	}

	@Override
	protected CreationResult createNewObject() throws RemoteException, ExamException {
		CreateAttributeTO newAtt = CreateMeta.FACTORY.createCreateAttributeTO();
		// The first page fills the common fields first, then the type-specific default is added,
		// and the stereotype page fills its part last.
		page1.fillCreateElementTO(newAtt);
		PythonType type = page1.getPyType();
		newAtt.setPyType(type);
		
		// For ENUM the default is sent as a literal id, and only when a literal was chosen; any
		// other type, including a null type, sends the textual default instead.
		if (type != null && type == PythonType.ENUM){
			LiteralTO defaultEnumLiteral = page1.getDefaultEnumLiteral();
			if (defaultEnumLiteral != null){
				newAtt.setDefaultLiteralId(defaultEnumLiteral.getId());
			}
		} else {
			newAtt.setDefaultValue(page1.getDefaultValue());
		}
		page2.fillCreateElementTO(newAtt);
		
		// Server errors propagate as RemoteException or ExamException to the inherited finish
		// handling.
		BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(newAtt);
		CreationResult result = new CreationResult();
		result.setCreatedElement(newObj);
		// The result also records where the attribute was created, taken from the first page.
		result.setContainer(page1.getParentElement());
		return result;
	}
}

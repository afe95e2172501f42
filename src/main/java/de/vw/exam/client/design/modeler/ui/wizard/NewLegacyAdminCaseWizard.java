/*
 * Creates a LegacyAdminCase element through a three-page wizard. The LegacyTestCase page collects
 * name, package, description, step text and diagram type, the second page collects the
 * ParameterSets that parameterize the case, and the third collects stereotypes. addPages must run
 * before createNewObject, which reads the three page fields into one CreateLegacyAdminCaseTO and
 * sends it to the server's modeler. The created element and the first page's package form the
 * CreationResult.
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
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.ImplementationDiagramType;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateLegacyAdminCaseTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard to create a new LegacyAdminCase
 */
public class NewLegacyAdminCaseWizard extends AbstractEXAMNewResourceWizard {

	/* wizard pages */
	private NewLegacyTestCaseWizardPage page1;
	/**
	 * Although this is an inheritance page, its selected elements are used here only as
	 * ParameterSet ids in parameterizedByIds, not as parents.
	 */
	private MultipleInheritanceWizardPage<ParameterSetTO> page2;
	private SelectStereotypesWizardPage page3;
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection sel) {
		super.init(workbench, sel);
		setWindowTitle("New LegacyAdminCase");
		setPageTitle("LegacyAdminCase");
		setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_LEGACY_ADMINCASE));
	}
	
	@Override
	public void addPages() {
		/* create the "standard" page */
		page1 = new NewLegacyTestCaseWizardPage(getSelection());
		page1.setDescription("Create a new LegacyAdminCase.");
		// Unlike the interface wizard, all three pages share the plain help id without a page
		// suffix.
		page1.setHelp(getHelpID());
		addPage(page1);
		/* create page for parameter set selection */
		final Set<ElementKind> filter = ElementKindUtil.getShownTypesTO(ElementKind.PARAMETER_SET);
		page2 = new MultipleInheritanceWizardPage<ParameterSetTO>(
				"ParameterSets", filter, "Please select a ParameterSet.",
				"Please select only ParameterSets.");
		page2.setDescription("Select ParameterSets that parameterize this AdminCase.");
		page2.setHelp(getHelpID());
		addPage(page2);
		/* create page for selection of stereotypes */
		page3 = new SelectStereotypesWizardPage(ElementKind.LEGACY_ADMIN_CASE);
		page3.setHelp(getHelpID());
		page3.setDescription("Select additional Stereotypes.");
		addPage(page3);
	}

	@Override
	protected CreationResult createNewObject() throws RemoteException,
			ExamException {
		/* create the element */
		CreateLegacyAdminCaseTO newAc = CreateMeta.FACTORY.createCreateLegacyAdminCaseTO();
		page1.fillCreateElementTO(newAc);
		newAc.setDefaultStepText(page1.getDefaultStepText());
		// The first page returns AD only when its ActivityDiagram radio button exists, is not
		// disposed and is selected. Every other case yields SD.
		ImplementationDiagramType dgmType = page1.getDiagramType();
		newAc.setDiagramType(dgmType);
		newAc.getParameterizedByIds().addAll(getElementsIds(page2.getParents()));
		// A fixed duration string is sent for every new case, and no page lets the user enter one.
		newAc.setDuration("--:--:--:--");
		page3.fillCreateElementTO(newAc);

		// The transfer object must be complete here, because it is sent in one call. A server
		// failure throws out of the method before any CreationResult exists.
		BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler()
				.createElement(newAc);
		/* generate CreationResult */
		CreationResult result = new CreationResult();
		result.setCreatedElement(newObj);
		result.setContainer(page1.getPackage());
		return result;
	}

}

/*
 * Creates a LegacyTestCase element through five pages: name, package, step text and diagram type;
 * test case attributes; tag values; the ParameterSets that parameterize the case; and stereotypes.
 * addPages creates and stores the pages in this order. createNewObject reads them in the same
 * order into a single CreateLegacyTestCaseTO before making one createElement call on the server's
 * modeler. The result pairs the created element with the package from the first page.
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
import de.vw.exam.shared.ws1.create.CreateLegacyTestCaseTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard to create a new LegacyTestCase
 */
public class NewLegacyTestCaseWizard extends AbstractEXAMNewResourceWizard {

	/* wizard pages */
	private NewLegacyTestCaseWizardPage page1;
	/**
	 * Unlike the LegacyAdminCase wizard, this wizard adds pages for test case attributes and tag
	 * values between the first page and the ParameterSet page.
	 */
	private TestCaseAttributesWizardPage page2;
	private TestCaseTagValuesWizardPage page3;
	private MultipleInheritanceWizardPage<ParameterSetTO> page4;
	private SelectStereotypesWizardPage page5;

	@Override
	public void init(IWorkbench workbench, IStructuredSelection sel) {
		super.init(workbench, sel);
		setWindowTitle("New LegacyTestCase");
		setPageTitle("LegacyTestCase");
		setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_LEGACY_TESTCASE));
	}

	@Override
	public void addPages() {
		/* create the "standard" page */
		page1 = new NewLegacyTestCaseWizardPage(getSelection());
		page1.setDescription("Create a new LegacyTestCase.");
		// Every page uses the same help id, with no page suffix.
		page1.setHelp(getHelpID());
		addPage(page1);
		/* create the additional attributes page */
		page2 = new TestCaseAttributesWizardPage("Attributes");
		page2.setHelp(getHelpID());
		addPage(page2);
		/* create the tag value page */
		page3 = new TestCaseTagValuesWizardPage("TagValues");
		page3.setHelp(getHelpID());
		addPage(page3);
		/* create page for parameter set selection */
		final Set<ElementKind> filter = ElementKindUtil.getShownTypesTO(ElementKind.PARAMETER_SET);
		page4 = new MultipleInheritanceWizardPage<ParameterSetTO>(
				"ParameterSets", filter, "Please select a ParameterSet",
				"Please select only ParameterSets.");
		page4.setDescription("Select ParameterSets that parameterize this LegacyTestCase.");
		page4.setHelp(getHelpID());
		addPage(page4);
		/* create page for selection of stereotypes */
		page5 = new SelectStereotypesWizardPage(ElementKind.LEGACY_TEST_CASE);
		page5.setHelp(getHelpID());
		page5.setDescription("Select additional Stereotypes.");
		addPage(page5);
	}

	@Override
	protected CreationResult createNewObject() throws RemoteException,
			ExamException {
		/* create the element */
		CreateLegacyTestCaseTO newTc = CreateMeta.FACTORY.createCreateLegacyTestCaseTO();
		page1.fillCreateElementTO(newTc);
		newTc.setDefaultStepText(page1.getDefaultStepText());
		// AD is returned only when the ActivityDiagram radio button is present, not disposed and
		// selected. Otherwise the result is SD, which is also the button selected by default.
		ImplementationDiagramType dgmType = page1.getDiagramType();
		newTc.setDiagramType(dgmType);
		// The attributes page writes its values straight into the transfer object. Tag values and
		// ParameterSet ids are appended to the lists the object already holds.
		page2.setTestCaseDetails(newTc);
		newTc.getTagValues().addAll(page3.getCreateTagValues());
		newTc.getParameterizedByIds().addAll(getElementsIds(page4.getParents()));
		page5.fillCreateElementTO(newTc);
		// The object is sent once, after every page has filled its part. A RemoteException or
		// ExamException leaves the method before a result is built.
		BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler()
				.createElement(newTc);
		/* generate CreationResult */
		CreationResult result = new CreationResult();
		result.setCreatedElement(newObj);
		result.setContainer(page1.getPackage());
		return result;
	}

}

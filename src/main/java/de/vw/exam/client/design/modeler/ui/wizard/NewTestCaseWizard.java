package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.common.wizards.page.SelectStereotypesWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.ImplementationDiagramType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateMeta;
import de.vw.exam.shared.ws1.create.CreateTestCaseTO;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for creating new {@link TestCaseTO}s.
 */
public class NewTestCaseWizard extends AbstractEXAMNewResourceWizard {

    /**
     * The wizard page to fill name, description etc. of the test case to be created.
     */
    protected NewTestCaseWizardPage page1;

    /**
     * The wizard page to edit all attributes of the test case to be created.
     */
    protected TestCaseAttributesWizardPage page2;

    /**
     * The wizard page to edit the tag values of the test case to be created.
     */
    protected TestCaseTagValuesWizardPage page3;

    /**
     * The wizard page to edit the stereotypes of the test case to be created.
     */
    protected SelectStereotypesWizardPage page4;

    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection sel) {
        super.init(workbench, sel);
        setWindowTitle("New TestCase");
        setPageTitle("TestCase");
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_TESTCASE));
    }

    @Override
    public void addPages() {
        page1 = new NewTestCaseWizardPage(getSelection());
        page1.setDescription("Create a new TestCase.");
        page1.setHelp(getHelpID() + "-1");
        addPage(page1);

        // Unlike the first and fourth pages, this page gets no description here.
        page2 = new TestCaseAttributesWizardPage("Attributes");
        page2.setHelp(getHelpID() + "-2");
        addPage(page2);

        page3 = new TestCaseTagValuesWizardPage("TagValues");
        page3.setHelp(getHelpID() + "-3");
        addPage(page3);

        page4 = new SelectStereotypesWizardPage(ElementKind.TEST_CASE);
        page4.setHelp(getHelpID() + "-4");
        page4.setDescription("Select additional Stereotypes.");
        addPage(page4);
    }

    /**
     * Creates and stores a new test case with the selected diagram type.
     * 
     * @return A {@link CreationResult} describing the newly created object.
     * @throws RemoteException if network problems occurred
     * @throws ExamException
     */
    protected CreationResult createNewObject() throws RemoteException, ExamException {
        // Fills the request from all four pages in page order, then creates it in a single server
        // call. Remote failures propagate.
        final CreateTestCaseTO newTc = CreateMeta.FACTORY.createCreateTestCaseTO();

        page1.fillCreateElementTO(newTc);
        newTc.setDefaultStepText(page1.getDefaultStepText());
        // This is SD unless the ActivityDiagram button is selected on the first page.
        final ImplementationDiagramType dgmType = page1.getDiagramType();
        newTc.setDiagramType(dgmType);

        // The attributes page writes its values directly into the request.
        page2.setTestCaseDetails(newTc);

        // The tag values from the third page are appended to any already in the request.
        newTc.getTagValues().addAll(page3.getCreateTagValues());

        page4.fillCreateElementTO(newTc);

        final BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(newTc);

        final CreationResult result = new CreationResult();
        result.setCreatedElement(newObj);
        // The container is the package chosen on the first page.
        result.setContainer(page1.getPackage());

        return result;
    }

}

/*
 * A wizard that gathers input for a new test sequence over three pages and asks the server to
 * create it. init sets the window title, page title and banner image. addPages builds the pages in
 * this order: name, package, description and step text; a parameter set selection limited by an
 * element-kind filter; and stereotypes for test sequences. createNewObject reads the pages in the
 * same order into a CreateTestSequenceTO, sends it to the modeler service, and pairs the returned
 * element with the package from the first page. The page fields are set only in addPages, so
 * createNewObject relies on addPages having run first.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.common.wizards.page.MultipleInheritanceWizardPage;
import de.vw.exam.client.common.wizards.page.NamePackageDescriptionStepTextWizardPage;
import de.vw.exam.client.common.wizards.page.SelectStereotypesWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateMeta;
import de.vw.exam.shared.ws1.create.CreateTestSequenceTO;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class NewTestSequenceWizard extends AbstractEXAMNewResourceWizard {

    /**
     * 1.Page
     */
    protected NamePackageDescriptionStepTextWizardPage page1;

    /**
     * 2.Page
     */
    protected MultipleInheritanceWizardPage<ParameterSetTO> page2;

    protected SelectStereotypesWizardPage page3;

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection sel) {
        super.init(workbench, sel);
        setWindowTitle("New TestSequence");
        setPageTitle("TestSequence");
        // The JFace wizard uses this banner image for every page that does not set an image of its
        // own.
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_TESTSEQUENCE));
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    @Override
    public void addPages() {
        page1 = new NamePackageDescriptionStepTextWizardPage("Create a new TestSequence.", getSelection());
        page1.setDescription("Create a new TestSequence.");
        // Help IDs add the page position as a suffix to the wizard's help ID, so each page gets
        // its own context help; if getHelpID() returns "h", this page gets "h-1" and the next
        // pages "h-2" and "h-3".
        page1.setHelp(getHelpID() + "-1");
        addPage(page1);

        // The kinds shown in page 2's selection tree come from ElementKindUtil, starting from
        // PARAMETER_SET, so users reach parameter sets only through those kinds.
        Set<ElementKind> filter = ElementKindUtil.getShownTypesTO(new ElementKind[] { ElementKind.PARAMETER_SET });
        page2 = new MultipleInheritanceWizardPage<ParameterSetTO>("ParameterSets", filter, "Please select a ParameterSet.",
                "Please select only ParameterSets.");
        page2.setDescription("Select ParameterSets that parameterize this TestSequence.");
        page2.setHelp(getHelpID() + "-2");
        addPage(page2);

        // The stereotype choices are scoped to the TEST_SEQUENCE element kind.
        page3 = new SelectStereotypesWizardPage(ElementKind.TEST_SEQUENCE);
        page3.setHelp(getHelpID() + "-3");
        page3.setDescription("Select additional Stereotypes.");
        addPage(page3);
    }

    @Override
    protected CreationResult createNewObject() throws RemoteException, ExamException {
        //create Java TO object
        CreateTestSequenceTO newTs = CreateMeta.FACTORY.createCreateTestSequenceTO();
        // Page 1 fills the common fields first; then its step text, the IDs of the parameter sets
        // chosen on page 2 and page 3's stereotypes are added to the same transfer object.
        page1.fillCreateElementTO(newTs);
        newTs.setDefaultStepText(page1.getDefaultStepText());
        newTs.getParameterizedByIds().addAll(getElementsIds(page2.getParents()));
        page3.fillCreateElementTO(newTs);

        //call creation on server
        BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(newTs);

        //create and fill result
        CreationResult result = new CreationResult();
        result.setCreatedElement(newObj);
        // The container is the package chosen on page 1 and is not read from the server's
        // response.
        result.setContainer(page1.getPackage());
        return result;
    }
}

/*
 * Builds a wizard that creates a test activity. It uses three pages in order: name, package and
 * text details; a multiple-inheritance page restricted to ParameterSets; and stereotypes.
 * createNewObject copies the details, the IDs of the chosen ParameterSets and the stereotypes into
 * one CreateTestActivityTO. It then sends that object to the modeler service and returns the
 * created element with page1's package as its container. addPages must run first because
 * createNewObject reads all three page fields.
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
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateMeta;
import de.vw.exam.shared.ws1.create.CreateTestActivityTO;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for creating new {@link TestActivityTO}s
 */
public class NewTestActivityWizard extends AbstractEXAMNewResourceWizard {

    /** The wizard page to fill details of the TestActivity to be created. */
    protected NewTestActivityWizardPage page1;

    /** The wizard page to select the ParameterSets. */
    protected MultipleInheritanceWizardPage<ParameterSetTO> page2;

    /**
     * Third page, offering stereotypes for TEST_ACTIVITY elements.
     */
    protected SelectStereotypesWizardPage page3;

    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection sel) {
        // Runs the base setup before the titles, so getSelection() holds the workbench selection
        // when addPages builds page1.
        super.init(workbench, sel);

        setWindowTitle("New TestActivity");
        setPageTitle("TestActivity");
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_TESTACTIVITY));
    }

    @Override
    public void addPages() {
        page1 = new NewTestActivityWizardPage(getSelection());
        page1.setDescription("Create a new TestActivity.");
        // Help IDs get the suffixes "-1", "-2" and "-3", one per page in add order.
        page1.setHelp(getHelpID() + "-1");
        addPage(page1);

        // The kind filter is derived from PARAMETER_SET alone by getShownTypesTO and limits which
        // elements page2 works with.
        final Set<ElementKind> filter = ElementKindUtil.getShownTypesTO(new ElementKind[] {ElementKind.PARAMETER_SET});
        page2 = new MultipleInheritanceWizardPage<ParameterSetTO>("ParameterSets", filter,
                "Please select a ParameterSet.",
                "Please select only ParameterSets.");
        page2.setDescription("Select ParameterSets that parameterize this TestActivity.");
        page2.setHelp(getHelpID() + "-2");
        addPage(page2);

        page3 = new SelectStereotypesWizardPage(ElementKind.TEST_ACTIVITY);
        page3.setHelp(getHelpID() + "-3");
        page3.setDescription("Select additional Stereotypes.");
        addPage(page3);
    }

    /**
     * Creates and saves a new TestActivity.
     * 
     * @return A {@link CreationResult} describing the newly created object.
     * @throws RemoteException
     * @throws ExamException
     */
    protected CreationResult createNewObject() throws RemoteException, ExamException {
        // Unlike the operation wizards, no type is set here; the transfer class itself stands for
        // a test activity.
        final CreateTestActivityTO newTa = CreateMeta.FACTORY.createCreateTestActivityTO();

        page1.fillCreateElementTO(newTa);
        newTa.setDefaultStepText(page1.getDefaultStepText());
        // Appends the IDs of the ParameterSets selected on page2 to the existing list, so an empty
        // selection adds nothing.
        newTa.getParameterizedByIds().addAll(getElementsIds(page2.getParents()));

        // Stereotypes are filled last onto the same object.
        page3.fillCreateElementTO(newTa);

        // Remote creation call; a RemoteException or ExamException propagates, and no
        // CreationResult is built.
        final BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(newTa);

        final CreationResult result = new CreationResult();
        result.setCreatedElement(newObj);
        // The container is the package from page1, because this page has a package rather than a
        // parent element.
        result.setContainer(page1.getPackage());

        return result;
    }

}

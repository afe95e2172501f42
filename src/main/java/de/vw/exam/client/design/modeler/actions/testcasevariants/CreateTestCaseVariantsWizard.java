/*
 * Runs a wizard that creates variants of a legacy test case on the server. It adds one
 * CreateTestCaseVariantsWizardPage built from the wizard's selection and sets the window title,
 * page title and banner image. On finish, createNewObject reads three values from the page: the
 * test case, the ID of the selected call and the selected parameter sets. It sends them to the
 * modeler service. It then asks the server for the test case's parent and reports that parent's
 * contents as modified.
 */
package de.vw.exam.client.design.modeler.actions.testcasevariants;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ParameterSetTO;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard to specify the LegacyTestCase and the creation specific parameters.
 */
public class CreateTestCaseVariantsWizard extends AbstractEXAMNewResourceWizard {
    /**
     * Assigned in addPages, so createNewObject depends on addPages having run first.
     */
    private CreateTestCaseVariantsWizardPage page;

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPages() {
        super.addPages();
        // The page gets an empty name and the current selection, which lets it preselect a
        // LegacyTestCaseTO.
        page = new CreateTestCaseVariantsWizardPage("", getSelection());
        addPage(page);
        page.setHelp(getHelpID());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(final IWorkbench workbench,
                     final IStructuredSelection currentSelection) {
        super.init(workbench, currentSelection);
        setWindowTitle("New TestCaseVariants");
        setPageTitle("TestCaseVariants");
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_CREATE_TC_VARIANTS));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CreationResult createNewObject() throws RemoteException, ExamException {
        LegacyTestCaseTO testCase = page.getLegacyTestCase();
        String callID = page.getTestFlowCallID();
        List<ParameterSetTO> parameterSets = page.getParameterSets();
        // The server is called only when all three values are present. For example, if a parameter
        // set row is selected in the hierarchy, the call ID is null and nothing is created.
        if ((testCase != null) && (callID != null) && (parameterSets != null)) {

            ExamServerRepo.INSTANCE
                    .srv()
                    .modeler()
                    .createTestCaseVariants(testCase, callID, parameterSets);
            
            // The parent is fetched after creation, so the modification notice goes out only after
            // the variants exist.
            ModelElementTO parent = ExamServerRepo.INSTANCE.srv()
                    .modeler()
                    .getParent(testCase);
            ElementChangedNotifier.notifyElementContentsModified(parent);
        }
        // Returns null whether or not anything was created.
        return null;
    }

}

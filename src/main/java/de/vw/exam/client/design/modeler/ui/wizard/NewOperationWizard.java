/*
 * Builds a wizard that creates an operation implementation inside an implementation class. init
 * sets titles and the banner, and addPages creates a details page and a stereotype page.
 * createNewObject fills one CreateOperationTO from both pages and chooses the realization type
 * from page1's radio buttons. It then sends the object to the modeler service and returns the
 * created element with its container.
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
import de.vw.exam.shared.ws1.basetypes.ImplementationType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateMeta;
import de.vw.exam.shared.ws1.create.CreateOperationTO;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for creating new Operations.
 */
public class NewOperationWizard extends AbstractEXAMNewResourceWizard {

    /** The wizard page to fill details of the Operation to be created. */
    private NewOperationWizardPage page1;

    /**
     * Second page, offering stereotypes for OPERATION_IMPLEMENTATION elements.
     */
    private SelectStereotypesWizardPage page2;

    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection sel) {
        // Base initialisation stores the selection that addPages later passes to page1.
        super.init(workbench, sel);

        setWindowTitle("New Operation");
        setPageTitle("Operation");
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_OPERATION));
    }

    @Override
    public void addPages() {
        page1 = new NewOperationWizardPage(getSelection());
        page1.setDescription("Create a new Operation.");
        // The help ID gets a "-1" suffix for the first page, and the stereotype page below gets
        // "-2".
        page1.setHelp(getHelpID() + "-1");
        addPage(page1);

        page2 = new SelectStereotypesWizardPage(ElementKind.OPERATION_IMPLEMENTATION);
        page2.setDescription("Select additional Stereotypes.");
        page2.setHelp(getHelpID() + "-2");
        addPage(page2);
    }

    protected CreationResult createNewObject() throws RemoteException, ExamException {
        final CreateOperationTO newOp = CreateMeta.FACTORY.createCreateOperationTO();
        // This is the same transfer class that declarations use; the OPERATION_IMPLEMENTATION type
        // is what distinguishes the two.
        newOp.setType(ElementKind.OPERATION_IMPLEMENTATION);

        page1.fillCreateElementTO(newOp);
        // The RTF text is taken straight from the page and may be null when the editor is absent.
        newOp.setDefaultStepText(page1.getDefaultStepText());

        // OperationImplementation depends on selection of the type in the wizard.
        final ImplementationType type = page1.isSequenceDiagram() ? ImplementationType.SD : ImplementationType.PYTHON;
        // The "Sequence Diagram" radio starts selected, so the result is SD unless the user picked
        // "Python Body". isSequenceDiagram reads the button directly, so page1's controls must
        // exist at this point.
        newOp.setImplementationType(type);

        page2.fillCreateElementTO(newOp);

        // Remote creation call; its exceptions propagate to the caller without producing a result.
        final BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(newOp);

        final CreationResult result = new CreationResult();
        result.setCreatedElement(newObj);
        // The container recorded is page1's parent element, the chosen implementation class.
        result.setContainer(page1.getParentElement());

        return result;
    }

}

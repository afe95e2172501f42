/*
 * Wizard that creates an AdminCase on the server from two pages. The first page is a
 * NewTestCaseWizardPage and supplies the name, package, default step text and diagram type. The
 * second page supplies stereotypes for the ADMIN_CASE kind. addPages must run before
 * createNewObject, because createNewObject reads both page fields.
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
import de.vw.exam.shared.ws1.basetypes.ImplementationDiagramType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateAdminCaseTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Creates a new AdminCase.
 * 
 */
public class NewAdminCaseWizard extends AbstractEXAMNewResourceWizard
{
  /** Page 1 */
  protected NewTestCaseWizardPage page1;
  /** Page 2 */
  protected SelectStereotypesWizardPage page2;

  /**
   * Initializes the {@link NewAdminCaseWizard}
   */
  @Override
  public void init(IWorkbench workbench, IStructuredSelection sel)
  {
    super.init(workbench, sel);
    setWindowTitle("New AdminCase");
    setPageTitle("AdminCase");
    setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_ADMINCASE));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addPages()
  {
    page1 = new NewTestCaseWizardPage(getSelection());
    page1.setDescription("Create a new AdminCase.");
    // Each page's help ID is the wizard help ID with its page number appended, "-1" here and "-2"
    // below.
    page1.setHelp(getHelpID() + "-1");
    addPage(page1);

    page2 = new SelectStereotypesWizardPage(ElementKind.ADMIN_CASE);
    page2.setHelp(getHelpID() + "-2");
    page2.setDescription("Select additional Stereotypes.");
    addPage(page2);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected CreationResult createNewObject() throws RemoteException, ExamException
  {
    CreateAdminCaseTO newAc = CreateMeta.FACTORY.createCreateAdminCaseTO();
    // The common element fields come first, then the AdminCase-specific setters, and page2 adds
    // the stereotypes last.
    page1.fillCreateElementTO(newAc);
    newAc.setDefaultStepText(page1.getDefaultStepText());
    ImplementationDiagramType dgmType = page1.getDiagramType();
    newAc.setDiagramType(dgmType);
    // Every new AdminCase is sent with this same fixed duration string; the duration is not taken
    // from either page.
    newAc.setDuration("--:--:--:--");
    page2.fillCreateElementTO(newAc);

    // A failing server call throws RemoteException or ExamException out of this method before any
    // CreationResult is built.
    BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(newAc);

    CreationResult result = new CreationResult();
    result.setCreatedElement(newObj);
    // The container is the package chosen on page1, not the server's returned element.
    result.setContainer(page1.getPackage());

    return result;
  }

}

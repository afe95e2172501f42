/*
 * Wizard that creates an Argument on the server from a single NewArgumentWizardPage.
 * createNewObject copies the name fields, insert position, mechanism and Python type from the page
 * into a CreateArgumentTO. It adds a default only for IN arguments, sends the object to the
 * modeler service and returns the created element with the page's parent element as its container.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.LiteralTO;
import de.vw.exam.shared.ws1.basetypes.Mechanism;
import de.vw.exam.shared.ws1.basetypes.PythonType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateArgumentTO;
import de.vw.exam.shared.ws1.create.CreateMeta;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Creates a new Argument.
 * 
 */
public class NewArgumentWizard extends AbstractEXAMNewResourceWizard
{
  /** Page 1 */
  protected NewArgumentWizardPage page1;

  /**
   * Initializes the {@link NewArgumentWizard}
   */
  @Override
  public void init(IWorkbench workbench, IStructuredSelection sel)
  {
    super.init(workbench, sel);

    setWindowTitle("New Argument");
    setPageTitle("Argument");

    setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_ARGUMENT));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addPages()
  {
    this.page1 = new NewArgumentWizardPage(getSelection());
    this.page1.setDescription("Create a new Argument.");
    this.page1.setHelp(getHelpID() + "-1");

    addPage(page1);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected CreationResult createNewObject() throws RemoteException, ExamException
  {
    CreateArgumentTO newArg = CreateMeta.FACTORY.createCreateArgumentTO();
    page1.fillCreateElementTO(newArg);
    // The argument's position comes from the page's insert index.
    newArg.setPosition(page1.getInsertIndex());
    Mechanism mechanism = page1.getMechanism();
    newArg.setMechanism(mechanism);
    PythonType type = page1.getArgumentType();
    newArg.setPyType(type);

    // set the default value before creating the element;
    // the default value is only set for IN arguments
    if (mechanism == Mechanism.IN)
    {
      // ENUM arguments store a default literal's id rather than a value. Without a chosen literal
      // the TO gets no default. For example, an IN argument of type ENUM with no literal picked is
      // sent with neither a default literal id nor a default value.
      if (type == PythonType.ENUM)
      {
        LiteralTO defaultEnumLiteral = page1.getDefaultEnumLiteral();

        if (defaultEnumLiteral != null)
        {
          newArg.setDefaultLiteralId(defaultEnumLiteral.getId());
        }
      }
      else
      {
        // Every other IN type takes the page's default value as it stands. A non-IN argument skips
        // this whole block, so whatever the page shows as a default is never sent.
        newArg.setDefaultValue(page1.getDefaultValue());
      }
    }

    // A remote or server failure propagates as RemoteException or ExamException, and no result is
    // returned.
    BrowserElementTO newObj = ExamServerRepo.INSTANCE.srv().modeler().createElement(newArg);

    CreationResult result = new CreationResult();
    result.setCreatedElement(newObj);
    // The container is the parent element the page was opened on, not a package as in the
    // AdminCase wizard.
    result.setContainer(page1.getParentElement());

    return result;
  }
}

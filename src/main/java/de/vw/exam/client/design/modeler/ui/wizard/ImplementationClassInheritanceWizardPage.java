/*
 * Lets the user pick parent ImplementationClasses, through the inherited page, and the Interfaces
 * a new implementation class should implement. createPageContent first builds the inherited class
 * list and then adds an ordered interface list below it. The interface list's add action opens a
 * tree dialog that shows only interface kinds, and its validator rejects any non-InterfaceTO
 * entry. Each add or remove calls the page's modifyText hook. Callers read the result through
 * getInterfaces or getInterfacesIds, which return an empty list until the page content exists.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.controls.ElementListFieldEditor;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.wizards.page.MultipleInheritanceWizardPage;
import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.shared.ws1.base.ImplementationClassTO;
import de.vw.exam.shared.ws1.base.InterfaceTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Wizard page to choose the ImplementationClasses which should be inherited
 * and the Interfaces which should be implemented
 * 
 */
public class ImplementationClassInheritanceWizardPage extends MultipleInheritanceWizardPage<ImplementationClassTO>
{
  /** Field editor to display the interface list */
  private ElementListFieldEditor<InterfaceTO> interfaceList;

  /**
   * Creates a new ImplementationClassInheritanceWizardPage
   */
  public ImplementationClassInheritanceWizardPage()
  {
    // The inherited class list is limited to implementation-class kinds; the two messages are for
    // an empty selection and for a selection with other kinds.
    super("Select parent ImplementationClasses",
          ElementKindUtil.getShownTypesTO(ElementKind.IMPLEMENTATION_CLASS), "Please select an ImplementationClass.",
          "Please select only ImplementationClasses.");
  }

  @Override
  protected void createPageContent(Composite grid)
  {
    // The superclass must build its content first, so the interface editor lands after the parent
    // class controls in the same grid.
    super.createPageContent(grid);

    interfaceList =
      new ElementListFieldEditor<InterfaceTO>("", "Select Interfaces to implement", grid, false, false)
      {
        @Override
        protected List<InterfaceTO> selectElements()
        {
          // Only a non-empty selection made up wholly of InterfaceTO objects yields OK. For
          // example, one interface plus one package fails on the package.
          ISelectionStatusValidator validator = new ISelectionStatusValidator()
          {
            @Override
            public IStatus validate(Object[] selection)
            {
              if (selection != null && selection.length > 0)
              {
                for (Object o : selection)
                {
                  if (!(o instanceof InterfaceTO))
                  {
                    return new Status(IStatus.ERROR, ModelerPlugin.getDefault().getSymbolicName(),
                                      "Please select only Interfaces.");
                  }
                }

                return Status.OK_STATUS;
              }

              return new Status(IStatus.ERROR, ModelerPlugin.getDefault().getSymbolicName(),
                                "Please select an Interface.");
            }
          };

          // Built from the runtime class name plus "Interface", so this dialog gets a key apart
          // from the inherited class chooser.
          String persistenceKey = ImplementationClassInheritanceWizardPage.this.getClass().getSimpleName() + "Interface";

          ElementTreeSelectionDialog browser =
            DialogFactory.createElementTreeSelectionDialog(getShell(), validator,
                                                           ElementKindUtil.getShownTypesTO(ElementKind.INTERFACE),
                                                           true, persistenceKey);
          browser.setExcludeProjectIfUnambiguous(true);
          browser.setTitle("Select Interfaces to implement");
          // Only the OK return code yields elements; any other button makes selectElements return
          // null instead of a list.
          int button = browser.open();

          if (button == IDialogConstants.OK_ID)
          {
            return getSelectedElements(browser);
          }

          return null;
        }

        @Override
        protected void elementsAdded(List<InterfaceTO> addedObjects)
        {
          super.elementsAdded(addedObjects);
          // Passes a null event, so the page gets the same notification after a list edit as after
          // a text edit.
          modifyText(null);
        }

        @Override
        protected void elementsRemoved(List<InterfaceTO> removedObjects)
        {
          super.elementsRemoved(removedObjects);
          modifyText(null);
        }
      };

    // Showing the up and down buttons lets the user reorder interfaces; getInterfaces and
    // getInterfacesIds keep that order.
    interfaceList.getUpButton().setVisible(true);
    interfaceList.getDownButton().setVisible(true);
  }

  /**
   * Returns the list view fields of the interface list.
   * 
   * @return the list view fields of the interface list
   */
  public List<InterfaceTO> getInterfaces()
  {
    // Still null if createPageContent has not run yet, so callers get an empty list rather than a
    // NullPointerException.
    if (interfaceList != null)
    {
      return interfaceList.getObjectList();
    }

    // The raw Collections.EMPTY_LIST is immutable, so callers must not add to the returned list.
    return Collections.EMPTY_LIST;
  }

  /**
   * Returns the IDs of the selected interfaces.
   * 
   * @return the IDs of the selected interfaces
   */
  public List<String> getInterfacesIds()
  {
    List<InterfaceTO> interfaces = getInterfaces();
    List<String> ids = new ArrayList<String>();

    // The ids come out in the same order as the list shown on the page.
    for (InterfaceTO i : interfaces)
    {
      ids.add(i.getId());
    }

    return ids;
  }
}

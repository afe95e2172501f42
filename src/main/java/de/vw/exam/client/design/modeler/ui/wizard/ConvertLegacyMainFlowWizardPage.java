/*
 * Wizard page with a name field, a package chooser and two radio buttons that choose between
 * merging the legacy cases into one result and creating one result per legacy case. The radio
 * listeners set isMerge and enable or fill the name field. modifyText copies the field into
 * newName before handing the event to the base page, and checkConstraint checks the name only in
 * merge mode and needs a package in both modes. The package comes from a tree dialog, and a chosen
 * project is resolved to the server's root package, which the label shows under the default
 * project's name.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;

import java.rmi.RemoteException;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * The wizard page for converting legacy flow main nodes
 */
public class ConvertLegacyMainFlowWizardPage extends GridWizardPage {

    protected ElementKind legacyElementKind;   
    
    /**
     * Kind of the element that the conversion produces; it also gives the page its title.
     */
    protected ElementKind newElementKind;
    
    /** New object name input field */
    protected Text name;
    
    /** label which contains the package we want to create the test case in */
    protected CLabel parentPackage;

    /** Radio button to merge the legacy test cases */
    protected Button mergeTestFlows;
    
    /** Radio button to create one test case for each legacy test case */
    protected Button dontMergetestFlows;

    
    /**
     * Chosen target package; null until the user picks one.
     */
    private PackageTO pkg;

    /**
     * this value is true when the user want to merge legacy test cases
     */
    protected boolean isMerge;
    
    /**
     * Last text of the name field as copied by modifyText; null until the first modification.
     */
    protected String newName;

    public ConvertLegacyMainFlowWizardPage(ElementKind legacyElementKind, ElementKind newElementKind) {
        super(newElementKind.getLiteral(), 3);
        this.legacyElementKind = legacyElementKind;
        this.newElementKind = newElementKind;

        // The page starts complete; the wizard's performFinish still refuses merging without a
        // package.
        this.setPageComplete(true);
    }

    @Override
    protected void createPageContent(@NonNull Composite parent) {
            
        // Add input field for name.
        Label label = new Label(parent, SWT.NONE);
        label.setText("Name:");
        label.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false));
        name = new Text(parent, SWT.SINGLE | SWT.BORDER);
        name.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false, 2, 1));
        name.setText("");
        // The page is its own modify listener, so every edit passes through modifyText.
        name.addModifyListener(this);
        decorateFieldAsRequired(name);
        createPackagePart(parent);
      
        mergeTestFlows = new Button(parent, SWT.RADIO);
        mergeTestFlows.setText("Merge LegacyTestCases to one TestCase (uniform sequence diagram required)");
        mergeTestFlows.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, true, false, 2, 1));
        // Choosing merge clears and enables the name field, because in this mode the name is typed
        // by the user.
        mergeTestFlows.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                // Radio buttons also fire when they lose selection; this check ignores the button
                // that was switched off.
                if (!mergeTestFlows.getSelection()) {
                    return;
                }
                name.setText("");
                name.setEnabled(true);
                isMerge = true;
            }
        });
        // Setting the selection from code fires no selection event, so the field state and isMerge
        // are set directly below.
        mergeTestFlows.setSelection(true);
        name.setText("");
        name.setEnabled(true);
        
        isMerge = true;
        
        dontMergetestFlows = new Button(parent, SWT.RADIO);
        dontMergetestFlows.setText("Create one TestCase per LegacyTestCases");
        dontMergetestFlows.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, true, false, 2, 1));
        dontMergetestFlows.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                if (!dontMergetestFlows.getSelection()) {
                    return;
                }
                // One-per-case mode shows a placeholder and locks the field; checkConstraint does
                // not check the name in this mode.
                name.setText("<LegTC Name>_New");
                name.setEnabled(false);
                isMerge = false;
            }
        });
        
        
        name.setFocus();

        
        // Runs the checks once, so the empty initial state gets its status before any user input.
        checkConstraint(null);
    }

    /**
     * Stops at the first failing check, so only one problem is reported at a time.
     */
    @Override
    protected boolean checkConstraint(@Nullable ModifyEvent e) {
        
        // check object name only if it should be used as a container name for the merge result
        if(mergeTestFlows.getSelection()) {
	        if (!updatePageStatus(ClientChecker.checkNameNotEmpty(newName))) {
	            return false;
	        }
	        if (!updatePageStatus(ClientChecker.checkPythonConformName(newName))) {
	            return false;
	        }
	        // name should be the name of the container (prevent @ and #)
	        if (newName != null && (newName.contains("@") || newName.contains("#")) &&
					!updatePageStatus(ClientChecker.checkPythonConformName(newName + "."))) {
					return false;
			}
        }

        // check parent package
        if (pkg == null) {
            setPageErrorStatus("Please select a package.");
            return false;
        }

        return true;
    }

    public String getObjectName() {
        return newName;
    }

    @Override
    public void modifyText(ModifyEvent event) {
        // newName is updated before the base page handles the event, so anything that runs from
        // there sees the current text.
        newName = name.getText();
        super.modifyText(event);
    }
    
    public boolean isMerge(){
        return isMerge;
    }

    /**
     * Get the selected parent package in the current project.
     * 
     * @return Selected package.
     */
    public String getParentPackageId() {
        if (pkg == null) {
            return null;
        }
        return pkg.getId();
    }

    /*
     * Get the selected parent package in the current project.
     * 
     * @return Selected package.
     */
    public PackageTO getParentPackage() {
        if (pkg == null) {
            return null;
        }
        return pkg;
    }


    /**
     * Creates the part which contains the package
     * 
     * @param parent parent composite
     */
    protected void createPackagePart(Composite parent) {

        Label l = new Label(parent, SWT.NONE);
        l.setText("Package:");

        parentPackage = new CLabel(parent, SWT.BORDER);
        // The data tags combine a fixed prefix with the package kind's name.
        parentPackage.setData("name", "container_" +ElementKind.PACKAGE.getName());
        parentPackage.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
        decorateFieldAsRequired(parentPackage);

        Button select = new Button(parent, SWT.PUSH);
        select.setText("Select...");
        select.setData("name", "selectContainer_" + ElementKind.PACKAGE.getName());
        select.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // A cancelled dialog gives null and leaves the package unchanged. Otherwise
                // modifyText(null) re-runs the page's modify handling with the new package in
                // place.
                Object selectedPackage = selectPackage();
                if (selectedPackage != null) {
                    setPackage(selectedPackage);
                    modifyText(null);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        // pkg is still null at this point, so the label starts out empty.
        setPackage(pkg);
    }

    /**
     * Open a package selection dialog and return the selected package.
     * 
     * @return The selected package.
     */
    protected Object selectPackage() {
        Object rVal = null;

        // Lists package variants, and the dialog is named after this page's class.
        ElementTreeSelectionDialog browser = DialogFactory.createElementTreeSelectionDialog(getShell(), null,
                ElementKindUtil.PACKAGE_VARIANTS, false, getClass().getSimpleName());
        browser.setExcludeProjectIfUnambiguous(false);
        browser.setTitle("Select Package");
        if (pkg != null) {
            browser.setInitialSelection(pkg);
        }

        int button = browser.open();
        if (button == Window.OK) {
            // The result may be a PackageTO or an IProject; setPackage handles both.
            rVal = browser.getFirstResult();
        }

        return rVal;
    }

    /**
     * A PackageTO is stored as it is, and a project is replaced by the server's root package. Any
     * other value leaves pkg unchanged but still updates the label; null clears it.
     */
    protected void setPackage(Object pack) {
        if (pack instanceof PackageTO) {
            pkg = (PackageTO) pack;
        }
        // a selected project stands for its root package
        else if (pack instanceof IProject) {
            try {
                pkg = ExamServerRepo.INSTANCE.srv().modeler().getRootPackage();
            } catch (RemoteException e) {
                Log.logger(this).error(e.getMessage(), e);
                // If the root package cannot be loaded, the user sees an error and both the
                // package and the label stay as they were.
                MessageDialog.openError(getShell(), "Select Package", "The root package could not be loaded: " + e.getMessage());
                return;
            }
        }

        // Skipped while the label has not been created yet.
        if (parentPackage == null) {
            return;
        }

        updateParentPackage(pack);
    }

    /**
     * Update the parent package name display.
     * 
     * @param selectedElement The currently selected package element.
     */
    private void updateParentPackage(Object selectedElement) {
        // if the selection is empty
        if (selectedElement == null) {
            parentPackage.setImage(null);
            parentPackage.setText("");
            return;
        }

        try {
            PackageTO root = ExamServerRepo.INSTANCE.srv().modeler().getRootPackage();
            // The root package is shown by the default EXAM project's name and icon. Other
            // packages show their display name, with the icon chosen by kind: test logic, library
            // module or plain package.
            if (root.getId().equals(pkg.getId())) {
                IProject proj = ProjectHelperExam.getDefaultEXAMProject();
                parentPackage.setText(proj.getName());
                parentPackage.setImage(ImageHelper.getImage(ImageConstants.PROJECT_EXAM));
            } else {
                parentPackage.setText(pkg.getName().getDisplayText());

                ElementKind parentType = pkg.getType();

                if (parentType == ElementKind.TEST_LOGIC) {
                    parentPackage.setImage(ImageHelper.getImage(ImageConstants.DOMAIN_TESTLOGIC));
                } else if (parentType == ElementKind.LIB_MODULE) {
                    parentPackage.setImage(ImageHelper.getImage(ImageConstants.DOMAIN_LIBRARY));
                } else {
                    parentPackage.setImage(ImageHelper.getImage(ImageConstants.PACKAGE));
                }

            }
        } catch (RemoteException e) {
            // A failed root lookup is only logged; the label keeps its previous text and image.
            Log.logger(this).warn("Internal error. " + e.getMessage(), e);
        }

    }

}

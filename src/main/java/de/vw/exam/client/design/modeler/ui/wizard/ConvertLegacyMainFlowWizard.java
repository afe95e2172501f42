/*
 * Wizard that converts a legacy test case or legacy admin case into a test case or admin case. It
 * collects a name, a target package and a merge choice on a single
 * ConvertLegacyMainFlowWizardPage. performFinish only checks that merging has a package and
 * creates nothing; the choices are read afterwards through getters that delegate to the page. The
 * constructor fixes which kind is produced from which legacy kind.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractEXAMNewResourceWizard;
import de.vw.exam.client.common.wizards.CreationResult;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

/**
 * New wizard to convert a legacy flow main node to a test case or admin case
 */
public class ConvertLegacyMainFlowWizard extends AbstractEXAMNewResourceWizard {
   
    /**
     * Created in addPages; the getters below read it and need addPages to have run first.
     */
    private ConvertLegacyMainFlowWizardPage page;

    /**
     * Built in init and used both for the dialog shell and for the page's help.
     */
    private String helpID;
    
    protected final ElementKind legacyElementKind;  
    
    protected final ElementKind convertedElementKind;
  
    /**
     * Construct a new wizard.
     * 
     * @param legacyElementKind the element type
     */
    public ConvertLegacyMainFlowWizard(ElementKind legacyElementKind) {
        this.legacyElementKind = legacyElementKind;
        
        // Maps LEGACY_TEST_CASE to TEST_CASE and LEGACY_ADMIN_CASE to ADMIN_CASE; any other kind,
        // TEST_CASE included, throws IllegalArgumentException.
        if(this.legacyElementKind == ElementKind.LEGACY_TEST_CASE){
            this.convertedElementKind = ElementKind.TEST_CASE; 
        }
        else if (this.legacyElementKind == ElementKind.LEGACY_ADMIN_CASE){
            this.convertedElementKind = ElementKind.ADMIN_CASE;
        }
        else{
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection sel) {
        super.init(workbench, sel);
        // The id ends with the runtime class's simple name, so a subclass gets its own help id.
        this.helpID = "de.vw.exam.client.assistance.help." + getClass().getSimpleName();
        // The banner image follows the legacy kind: admin case or test case.
        if(legacyElementKind.equals(ElementKind.LEGACY_ADMIN_CASE)) {
			setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_ADMINCASE));
        }else if(legacyElementKind.equals(ElementKind.LEGACY_TEST_CASE)){
        	setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(ImageConstants.WIZBAN_NEW_TESTCASE));
        }
    }

    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        // Attaches the help id to the wizard container's shell after the page controls have been
        // created.
        RCPTools.setExamHelp(getContainer().getShell(), helpID);
    }

    @Override
    public void addPages() {
        // Both kind names are inserted into one text, which serves as window title and page title.
        String title = String.format("Create %s from %s", convertedElementKind.getName(), legacyElementKind.getName());
        setWindowTitle(title);
        setPageTitle(title);
                
        page = new ConvertLegacyMainFlowWizardPage(legacyElementKind, convertedElementKind);
        page.setHelp(helpID);
        addPage(page);

    }

    /**
     * Refuses to finish only when merging with no package chosen; in every other case it returns
     * true.
     */
    @Override
    public boolean performFinish() {
       // merging requires a selected package
        if(page.isMerge() && page.getParentPackageId() == null){
            return false;
        }
        return true;
    }

    @Override
    protected CreationResult createNewObject() throws RemoteException, ExamException {
        return null;
    }
    
    public String getParentPackageId() {
        return page.getParentPackageId();
    }

    public PackageTO getParentPackage() {
        return page.getParentPackage();
    }
    
    public boolean isMerge(){
        return page.isMerge();
    }
    
    /**
     * Wraps the page's name text in a new SimpleNameTO. In the one-per-case mode this is the
     * placeholder text the page puts into the field.
     */
    public NameTO getName(){
        SimpleNameTO nameTO = TypesMeta.FACTORY.createSimpleNameTO();
        nameTO.setDisplayText(page.getObjectName());
        return nameTO;
    }

}

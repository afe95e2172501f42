/*
 * A wizard page where the user builds a list of system configurations and, for the configuration
 * selected in that list, links or unlinks test suites in the update tree. refreshTreeViewer fills
 * the list from the tree and selects the first entry. That selection change runs
 * refreshBySCSelectionChanged, which records currentSelectedSC and its node and tells the tree
 * which node is selected. A click on a test-suite node then goes through clickOn into
 * refreshChecks, which checks or unchecks the node and refreshes the configuration's row. Each row
 * shows how many test suites use the configuration, over a total that is cached in `total` until
 * the next list rebuild.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.controls.ElementListFieldEditor;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.ui.id.viewer.TypedIdTreeSelectionDialog;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.SystemConfigrationLinkUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.SystemConfigurationUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.SystemConfigurationUpdateTreeLabelProvider;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.UpdateTreeLabelProvider;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process.SystemConfigurationLoadProgressDialog;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.SystemConfigurationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.SystemConfigurationBrowserTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTSystemConfigTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Page class for wizard page of refactoring action: UpdateTestSuite
 */
public class SystemConfigurationUpdateTestSuitePage extends AbstractUpdateTestSuitePage<SystemConfigrationLinkUpdateTree> {

	/**
	 * Created by createSCList during createPart1; its table selection decides currentSelectedSC,
	 * so it must exist before refreshTreeViewer or refreshChecks run.
	 */
	protected ElementListFieldEditor<UTSystemConfigTO> scList;
    /**
	 * @see de.vw.exam.client.common.ui.controls.ElementListFieldEditor
	 */
	public class SystemConfigurationsFieldEditor extends ElementListFieldEditor<UTSystemConfigTO>{
	
		/**
		 * The page always builds it unordered (isOrdered false) and with isFirstSuchList true.
		 */
		public SystemConfigurationsFieldEditor(String name, String labelText,
				Composite parent, boolean isOrdered, boolean isFirstSuchList) {
			super(name, labelText, parent, isOrdered, isFirstSuchList);
		}
	
	    @Override
		protected TableViewer createTableViewer(Composite c){
			TableViewer ret = new TableViewer(c, SWT.BORDER);
			// Hash lookup lets refresh(currentSelectedSC) in refreshChecks find the row by element
			// equality.
			ret.setUseHashlookup(true);
			ret.setLabelProvider(this.newBrowserWorkbenchAdapterLabelProvider());
			return ret;
		}
      
	    @Override
		protected List<UTSystemConfigTO> selectElements() {
	        // The persistence key comes from the runtime page class name plus "Class". The
	        // validator rejects an empty selection, anything that is not a SystemConfigurationTO,
	        // and ids already in the list.
	        Set<ElementKind> filter = createParentClassTypeFilter();        
	        String persistenceKey = SystemConfigurationUpdateTestSuitePage.this.getClass().getSimpleName() +"Class";
	        ElementTreeSelectionDialog browser  =  DialogFactory.createElementTreeSelectionDialog(SystemConfigurationUpdateTestSuitePage.this.getShell(), createSelectSystemConfigValidator(), filter, false, persistenceKey);
	        browser.setExcludeProjectIfUnambiguous(true);
	        browser.setTitle("Select SystemConfiguration");
	        browser.open();
		    // Results are read from the dialog after open returns and are converted to
		    // UTSystemConfigTO by the override below.
		    return this.getSelectedElements(browser);
		}
	    
	    @Override
	    protected List<UTSystemConfigTO> getSelectedElements(TypedIdTreeSelectionDialog browser){
	        // Items that are already UTSystemConfigTO are kept. Each SystemConfigurationBrowserTO
	        // is fetched from the server one by one, and all other types are dropped. If a fetch
	        // fails, the error is logged and shown, and only that item is skipped. For example, if
	        // three are selected and the second fails, two are returned.
	        List<?> selectedElements  = super.getSelectedElements(browser);
	    	List<UTSystemConfigTO> ret = new ArrayList<UTSystemConfigTO>();
	    	for(Object sel  : selectedElements){
	    		if(sel instanceof UTSystemConfigTO){
	    			ret.add((UTSystemConfigTO)sel);
	    		}else if(sel instanceof SystemConfigurationBrowserTO){
	    			try{
	    	             UTSystemConfigTO sc = ExamServerRepo.INSTANCE.srv().updateTestSuite().getSystemConfiguration(((SystemConfigurationBrowserTO)sel).getId());
	        		     ret.add(sc);
	    			}catch(Exception e){
	    				Log.logger(this).error(e);
	    				MessageDialog.openError(getShell(), "Update TestSuite", MessageFormat.format("SystemConfiguration {0} could not be loaded: {1}", ((SystemConfigurationBrowserTO)sel).getName().getDisplayText(), e.getMessage()));
	    			}
	    		}
	    	} 
	    	return ret;
	    }
	    
	    protected BrowserWorkbenchAdapterLabelProvider newBrowserWorkbenchAdapterLabelProvider(){
	    	// Rendering a row calls addOrFindSystemConfiguration, so drawing a configuration can
	    	// add its node to the update tree. With 5 persistent and 2 transient test-suite nodes,
	    	// a label ends in "current used: 3/7".
	    	return new BrowserWorkbenchAdapterLabelProvider() {
				@Override
				public String getText(Object element) {
					if(element instanceof UTSystemConfigTO){
						  UTSystemConfigTO c = (UTSystemConfigTO)element;
						  StringBuffer sb = new StringBuffer();	    		
						  sb.append(c.getFullname().getDisplayText());
						  SystemConfigurationUpdateNode scNode = getUpdateTree().addOrFindSystemConfiguration(c);
						  // -1 means not yet computed. The total is summed once and reused by
						  // later rows until refreshTreeViewer resets it.
						  if(total == -1){
							  total = getUpdateTree().getAllTSNodes().size() + getUpdateTree().getAllTransientTSNodes().size();
						  }
						  sb.append(" ( original used: "+ scNode .getOrgUseSize()+ "; current used: "+ scNode .getNewUseSize() + "/"+total+" )");
						  return sb.toString();
					}
					return super.getText(element);
				}
			};
	    }
	    
	    @Override
	    public void enableDisableButtons() {
	    	
	    	super.enableDisableButtons();
	    	// With a configuration selected, Remove is enabled only if it had no original uses, so
	    	// a configuration that was originally linked stays in the list. With no selection, the
	    	// base button state stands.
	    	if(SystemConfigurationUpdateTestSuitePage.this.currentSelectedSCNode != null){
	    		this.getRemoveButton().setEnabled(SystemConfigurationUpdateTestSuitePage.this.currentSelectedSCNode.getOrgUseSize() == 0);
	    	}
	    }
	    
	    @Override
	    protected void elementsRemoved(List<UTSystemConfigTO> removedObjects) {
	    	// Each removed configuration is also removed from the update tree, so the tree and the
	    	// list stay in step.
	    	super.elementsRemoved(removedObjects);
	    	for(UTSystemConfigTO remove : removedObjects){
	    		getUpdateTree().removeSystemConfiguration(remove);
	    	}
	    }
	}
	
    /**
	 * Constructor
	 * 
	 * @param pkgPage
	 *            the parent <code>WizardPage</code>
	 */
	public SystemConfigurationUpdateTestSuitePage(
			UpdateTestSuiteWizardPage pkgPage) {
		super(pkgPage, "SystemConfigurations");
	}
	

	
	@Override
    protected UpdateTreeLabelProvider<SystemConfigrationLinkUpdateTree>  createUpdateTreeLabelProvider(){
    	return new SystemConfigurationUpdateTreeLabelProvider();
    }
	
	
	@Override
	protected void clickOn(UpdateNode node) {
		// Only test-suite nodes react, and the click toggles the link to the selected
		// configuration. If the node's final link nodes already contain currentSelectedSCNode, it
		// is unchecked; otherwise it is checked.
		if(node instanceof TestSuiteUpdateNode){
			TestSuiteUpdateNode n = (TestSuiteUpdateNode)node;
			Collection<TestSuiteUpdateNode> toBeRefreshed = Collections.singletonList(n);
			boolean checked = true;
			if(n.getFinalSystemConfigurationLinkNodes().contains(currentSelectedSCNode)){
				checked = false;
			}
			refreshChecks(checked,toBeRefreshed);
		}
	}

	@Override
	protected void refreshChecks(boolean checked, Collection<TestSuiteUpdateNode> toBeRefreshed) {
		// With no configuration selected there is nothing to link, so nothing changes. The
		// configuration row is refreshed after the nodes so that its "current used" count is
		// redrawn.
		if(currentSelectedSCNode != null){
			for(TestSuiteUpdateNode tsNode :toBeRefreshed){
				if(checked){
					getUpdateTree().checkOn(tsNode);
				}else{
					getUpdateTree().uncheckOn(tsNode);
				}
				updateTreeViewer.refresh(tsNode);
			}
			scList.getTableViewer().refresh(currentSelectedSC);
		}
	}
	
	@Override
	protected Composite createPart1(Composite parent) {
		// Part 1 holds only the configuration list, stretched in both directions.
		Composite ret = new Composite(parent, SWT.NONE);
		ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		ret.setLayout(new GridLayout());
		createParentClasses(ret);
		return ret;
	}
	
	
	/**
	 * Cached denominator for the usage labels.
	 */
	private int total = -1;
	
	private void createParentClasses(Composite parent){
		createSCList(parent);
		// Arrows are hidden because the list is built unordered.
		scList.getUpButton().setVisible(false);
		scList.getDownButton().setVisible(false);
		// The table gets a fixed 100-pixel height hint, while its parent only fills horizontally.
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.heightHint = 100;
		scList.getTableViewer().getTable().getParent().setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		scList.getTableViewer().getTable().setLayoutData(gd);
		scList.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener(){

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// The current configuration must be updated first, because enableDisableButtons
				// reads currentSelectedSCNode.
				refreshBySCSelectionChanged();
				scList.enableDisableButtons(); // the list checked its buttons before the configuration was known
			}
		});
	}
	
	protected ISelectionStatusValidator createSelectSystemConfigValidator() {
        return new ISelectionStatusValidator() {
            @Override
        	public IStatus validate(Object[] selection) {
                // Rules are checked in order, and the first failure returns an ERROR status.
                // Duplicates are matched by id against every entry already in the list.
                if (selection == null || selection.length ==0) {
                    return new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", "Please select a SystemConfiguration.");
                }
                for(Object obj : selection){
	                if (!(obj instanceof SystemConfigurationTO) ) {
	                    return new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", "Please select only SystemConfigurations.");
	                }
	                for(UTSystemConfigTO sc : scList.getObjectList()){
	                	if(sc.getId().equals(((SystemConfigurationTO)obj).getId())){
	                		String msg = MessageFormat.format("{0} already selected, cannot be added a second time", sc.getName().getDisplayText());
	                		return new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", msg);
	                	}
	                }
                }
                return Status.OK_STATUS;
            }
        };
	}
	
	private void createSCList(Composite parent){
		scList = new SystemConfigurationsFieldEditor("", "SystemConfigurations", parent, false, true);
	}
		

   static Set<ElementKind> createParentClassTypeFilter() {
        // The filter is built from a single kind, SYSTEM_CONFIGURATION.
        return ElementKindUtil.getShownTypesTO(new ElementKind[]{ElementKind.SYSTEM_CONFIGURATION});
    }
   
   
   	
	
	
	@Override
	protected Composite createPart3(Composite parent) {
		// No third section is built for this page.
		return null;
	}
	
	@Override
	protected void refreshTreeViewer(){
    	// The list is cleared before initSelection so that entries are not doubled, and total is
    	// reset so labels recount. The selection set at the end fires the list's listener, which
    	// updates currentSelectedSC and the tree.
    	List<UTSystemConfigTO> allSCs = getUpdateTree().getAllSystemConfigurations(true);
    	scList.clear();
    	total = -1; //unknown
    	scList.initSelection(allSCs, false);
    	ISelection sel = null;
    	if(!allSCs.isEmpty()){
    		sel = new StructuredSelection(allSCs.get(0));
    	}else{
    		sel = new StructuredSelection();
    	}
    	scList.getTableViewer().setSelection(sel);
	}
	
	private UTSystemConfigTO currentSelectedSC = null;
	
	private SystemConfigurationUpdateNode currentSelectedSCNode = null;
	
	
	protected void refreshBySCSelectionChanged(){
		// A UTSystemConfigTO is recorded and its node is found or created; any other first element
		// (such as an empty selection) clears both fields. The tree and viewer are updated only
		// when the object changed by equals. super.refreshTreeViewer is called rather than this
		// class's override, which would rebuild the list and select again.
		IStructuredSelection selection = ((IStructuredSelection)scList.getTableViewer().getSelection());
		Object selObj = selection.getFirstElement();
		boolean selectedObjectChanged = false;
		if(selObj instanceof UTSystemConfigTO){
			if(!selObj.equals(currentSelectedSC)){
				selectedObjectChanged = true;
			}
			currentSelectedSC =  (UTSystemConfigTO)selObj;
			currentSelectedSCNode = getUpdateTree().addOrFindSystemConfiguration(currentSelectedSC);
		}else{
			 selectedObjectChanged = true;
			 currentSelectedSC = null;
			 currentSelectedSCNode = null;
		}
		if(selectedObjectChanged){
		    getUpdateTree().setSelectedSCNode(currentSelectedSCNode);
		    if((getUpdateTreeViewer().getInput()!= null) && (getUpdateTreeViewer().getInput() == getUpdateTree())){ 
		    	 getUpdateTreeViewer().refresh();
		    }else{
		     super.refreshTreeViewer();
		    }
		}
	}


	@Override
	protected void loadByNextButtonClicked(UpdateTestSuiteWizard parentWizard)throws RemoteException {
       // The dialog gets page2's update tree, the wizard's CTO and context, and page3, and is
       // stored on the wizard before it runs. A RemoteException goes to the caller.
       UTUpdateTestSuiteCTO testSuiteCTO = parentWizard.getTestSuiteCTO();
	   parentWizard.scLoadDialog = new SystemConfigurationLoadProgressDialog(parentWizard.page2.getUpdateTree(), testSuiteCTO, parentWizard.context, parentWizard.page3);
	   parentWizard.scLoadDialog.runWithLoad();
	}
	
	
}

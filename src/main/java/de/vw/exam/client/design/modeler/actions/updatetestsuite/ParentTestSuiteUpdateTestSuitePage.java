package de.vw.exam.client.design.modeler.actions.updatetestsuite;

import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.controls.ElementListFieldEditor;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.ui.id.viewer.TypedIdTreeSelectionDialog;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.ParentTestSuiteUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.ParentTestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.ParentTestSuiteUpdateTreeLabelProvider;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.UpdateTreeLabelProvider;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process.ParentTestSuiteLoadProgressDialog;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process.TemplateLoadProgressDialog;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.TestSuiteBrowserTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteTO;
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
 * Implementation of second page (part2 and part3). In this case the list editor for the parent classes is in the upper
 * part of the page (so part3 is null). The second part is the tree viewer for the child classes. 
 * <br> 
 * The UI elements contains:
 * <ul>
 *   <li>{@link ParentTestSuitesFieldEditor} list for all parent test suites. The list (table) dean be empty at the beginning since the check boxes
 *       on the right tree side reflect relations in the tree between node and selected parent node. 
 *       The user can add new test suites and will get updated the tree nodes with adding a new parent test suite and addressing elements 
 *       which not reside in this test suite th the ParentTestSuite in the list. 
 *   <li>The second part contains also the tree table with the configured test cases: checked only for those test cases 
 *       who are used by the current selected parent test suite. 
 * </ul> 
 */
public class ParentTestSuiteUpdateTestSuitePage 
extends AbstractUpdateTestSuitePage<ParentTestSuiteUpdateTree> {
    
    // list of the parent test suites
    protected ElementListFieldEditor<UTTestSuiteTO> parentTSList;

    /**
     * List editor for the parent test suites. Each row label shows how many test cases the parent
     * uses, before and after the update.
     */
    public class ParentTestSuitesFieldEditor
    extends ElementListFieldEditor<UTTestSuiteTO> {

        public ParentTestSuitesFieldEditor(String name, String labelText, Composite parent, 
                boolean showDownUp, boolean forObjectList) {
            super(name, labelText, parent, showDownUp, forObjectList);
        }

        protected List<UTTestSuiteTO> selectElements() {
            Set<ElementKind> filter = createParentClassTypeFilter();
            // persistence key for dialog provider
            String persistenceKey = new StringBuilder()
                .append(ParentTestSuiteUpdateTestSuitePage.this.getClass().getSimpleName())
                .append("Class").toString();
            ISelectionStatusValidator validator = createParentClassListValidator();

            ElementTreeSelectionDialog browser = DialogFactory.createElementTreeSelectionDialog(
                    getShell(), 
                    validator, 
                    filter, false, persistenceKey);
            // project does not need to be selected here
            browser.setExcludeProjectIfUnambiguous(true);  
            browser.setTitle("Select TestSuite");

            browser.open();
            
            // The result is read from the dialog after it returns; an empty list means nothing is
            // added.
            return getSelectedElements(browser);
        }

        @Override
        protected List<UTTestSuiteTO> getSelectedElements(TypedIdTreeSelectionDialog resultBrowser) {
            // Browser entries are loaded from the server one by one. An entry that fails shows an
            // error and is left out, while the rest are still returned. Entries of any other type
            // are dropped.
            List<?> selectedElements = super.getSelectedElements(resultBrowser);
            List<UTTestSuiteTO> ret = new ArrayList<UTTestSuiteTO>();
            for (Object sel : selectedElements) {
                if (sel instanceof UTTestSuiteTO) {
                    ret.add((UTTestSuiteTO)sel);
                } else 
                if (sel instanceof TestSuiteBrowserTO) {
                    // load the test suite from the server
                    try {
                        String id = ((TestSuiteBrowserTO)sel).getId();
                        RefContextTO ctx = ExamServerRepo.INSTANCE.srv().updateTestSuite().getTestSuite(id);
                        // The returned context holds the loaded test suite under the same id that
                        // was requested.
                        UTTestSuiteTO ts = (UTTestSuiteTO) ctx.get(id);
                        ret.add(ts);
                    } catch (Exception ex) {
                        Log.logger(this).error(ex);
                        MessageDialog.openError(getShell(), "Update TestSuite", MessageFormat.format(
                            "TestSuite {0} could not be loaded: {1}", ((TestSuiteBrowserTO)sel).getName().getDisplayText(), ex.getMessage()));
                    }
                }
            }
            return ret;
        }

        protected TableViewer createTableViewer(Composite table) {
            TableViewer ret = new TableViewer(table, SWT.BORDER);
            // Hash lookup lets refresh(element) find the row for a given parent test suite by
            // equals/hashCode.
            ret.setUseHashlookup(true);
            ret.setLabelProvider(newBrowserWorkbenchAdapterLabelProvider());
            return ret;
        }
        
        protected BrowserWorkbenchAdapterLabelProvider newBrowserWorkbenchAdapterLabelProvider() {
            return new BrowserWorkbenchAdapterLabelProvider() {
                @Override
                public String getText(Object element) {
                    if (element instanceof UTTestSuiteTO) {
                        UTTestSuiteTO c = (UTTestSuiteTO)element;
                        StringBuilder sb = new StringBuilder();
                        sb.append(c.getFullname().getDisplayText());
                        // Rendering a row has a side effect: it registers the parent test suite in
                        // the update tree if the tree does not yet have a node for it.
                        ParentTestSuiteUpdateNode tsNode = getUpdateTree().addOrFindNewParentTestSuite(c);
                        // The denominator is computed once and cached until refreshTreeViewer
                        // resets it to -1. For example, 4 test suite nodes plus 2 transient ones
                        // give a total of 6, so a row reads "( original used: 2; current used: 3/6
                        // )".
                        if (total == -1) { // not computed yet
                            total = getUpdateTree().getAllTSNodes().size() + getUpdateTree().getAllTransientTSNodes().size();
                        }
                        sb.append(" ( original used: ").append(tsNode.getOrgUseSize())
                          .append("; current used: ").append(tsNode.getNewUseSize())
                          .append("/").append(total)
                          .append(" )");
                        return sb.toString();
                    }
                    return super.getText(element);
                }
            };
        }
        /**
         * We update the status of the "Remove" button: an element can only removed if there are no references in
         * components.
         */
        @Override
        public void enableDisableButtons() {
            super.enableDisableButtons();
            if (currentSelectedParentTestSuiteNode != null) {
                // A parent that was already in use before the update cannot be removed. With no
                // parent selected, the button keeps the state set by the base class.
                getRemoveButton().setEnabled(currentSelectedParentTestSuiteNode.getOrgUseSize() == 0);
            }
        }

        /**
         * Removes the removed parent test suites from the update tree.
         */
        @Override
        protected void elementsRemoved(List<UTTestSuiteTO> removedObjects) {
            super.elementsRemoved(removedObjects);
            // Each removed parent test suite is also dropped from the update tree, so the tree and
            // the list stay in step.
            for (UTTestSuiteTO remove : removedObjects) {
                getUpdateTree().removeParentTestSuite(remove);
            }
        }
    }
    
    public ParentTestSuiteUpdateTestSuitePage(UpdateTestSuiteWizardPage pkgPage) {
        super(pkgPage, "Parent TestSuites");
    }

    @Override
    protected UpdateTreeLabelProvider<ParentTestSuiteUpdateTree> createUpdateTreeLabelProvider() {
        return new ParentTestSuiteUpdateTreeLabelProvider();
    }

    @Override
    protected void clickOn(UpdateNode node) {
        if (node instanceof TestSuiteUpdateNode) {
            TestSuiteUpdateNode n = (TestSuiteUpdateNode)node;
            Collection<TestSuiteUpdateNode> toBeRefreshed = Collections.singletonList(n);
            boolean checked = true;
            // Clicking toggles: if the selected parent is already among the node's final parents
            // the node is unchecked, otherwise it is checked.
            if (n.getFinalParentTestSuiteNodes().contains(currentSelectedParentTestSuiteNode)) {
                checked = false;
            }
            refreshChecks(checked, toBeRefreshed);
        }
    }

    /**
     * Set check or uncheck treeChecker, check/uncheck TreeNodes and redraw the tree viewer.
     * 
     * @param checked sets to true for select, otherwise false
     * @param toBeRefreshed the list of CheckUpdateTreeNodes to be refreshed
     */
    @Override
    protected void refreshChecks(boolean checked, Collection<TestSuiteUpdateNode> toBeRefreshed) {
        // Without a selected parent test suite, clicks and check changes are ignored.
        if (currentSelectedParentTestSuiteNode != null) {
            for (TestSuiteUpdateNode tsNode : toBeRefreshed) {
                if (checked) {
                    getUpdateTree().checkOn(tsNode);
                } else {
                    getUpdateTree().uncheckOn(tsNode);
                }
                updateTreeViewer.refresh(tsNode);
            }
            // Refresh the parent's row so its "current used" count reflects the changed checks.
            parentTSList.getTableViewer().refresh(currentSelectedParentTestSuite);
        }
    }

    // -- Create full size container composite and list composite

    @Override
    protected Composite createPart1(Composite parent) {
        Composite ret = new Composite(parent, SWT.NONE);
        ret.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        ret.setLayout(new GridLayout());
        createParentClasses(ret);
        
        return ret;
    }
    
    private int total = -1;

    /**
     * Builds the parent test suite list and links its selection to the update tree.
     */
    private void createParentClasses(Composite parent) {
        parentTSList = createParentTSList(parent);
        // Up and down are hidden here, matching showDownUp being false when the editor is created.
        parentTSList.getUpButton().setVisible(false);
        parentTSList.getDownButton().setVisible(false);

        GridData gd = new GridData(GridData.FILL, SWT.NONE, true, false);
        // The table is fixed at about 100 pixels high, and its container does not grab vertical
        // space, so the tree below gets the rest of the page.
        gd.heightHint = 100;
        parentTSList.getTableViewer().getTable().getParent().setLayoutData(new GridData(GridData.FILL, SWT.NONE, true, false));
        parentTSList.getTableViewer().getTable().setLayoutData(gd);

        parentTSList.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                ParentTestSuiteUpdateTestSuitePage.this.refreshByParentTSSelectionChanged();
                parentTSList.enableDisableButtons(); // the list checked its buttons before the parent was known
            }
        });
    }
    
    protected ISelectionStatusValidator createParentClassListValidator() {
        return new ISelectionStatusValidator() {
            public IStatus validate(Object[] selection) {
                // The dialog can only be confirmed with at least one element selected.
                if (selection == null || selection.length == 0) {
                    return new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler",
                        "Please select a TestSuite.");
                } 

                for (Object obj : selection) {
                    // only test suites may be selected
                    if (!(obj instanceof TestSuiteTO)) {
                        return new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler",
                        "Please select only TestSuites.");
                    }
                    // if the test suite is already in the list, return invalid status
                    for (UTTestSuiteTO ts : parentTSList.getObjectList()) {
                        // Test suites are compared by id against those already in the list, so the
                        // same suite cannot be added twice.
                        if (ts.getId().equals(((TestSuiteTO)obj).getId())) {
                            String msg = MessageFormat.format("{0} already selected, cannot be added a second time", 
                                ts.getName().getDisplayText());
                            return new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler",
                                msg);
                        }
                    }
                }
                return Status.OK_STATUS;
            }
        };
    }
    
    private ElementListFieldEditor<UTTestSuiteTO> createParentTSList(Composite parent) {
        return new ParentTestSuitesFieldEditor("", "Parent TestSuites", parent, false, true);
    }

    static Set<ElementKind> createParentClassTypeFilter() {
        // Only test suite kinds are offered in the selection dialog.
        return ElementKindUtil.getShownTypesTO(new ElementKind[] { ElementKind.TEST_SUITE } );
    }
    
    @Override
    protected Composite createPart3(Composite parent) {
        // no part3 here
        return null;
    }

    @Override
    protected void refreshTreeViewer() {
        // fill a parent test suite list from first call (from first wizard page to this one)
        List<UTTestSuiteTO> allParentTestSuites = getUpdateTree().getAllParentTestSuites(true);
        // The list is rebuilt from the update tree each time this page is shown, including parents
        // found by loading.
        parentTSList.clear();
        // Reset so the "/total" count in the list labels is recomputed for the refilled tree.
        total = -1;
        parentTSList.initSelection(allParentTestSuites, false);
        // simulate selection in parentlist
        ISelection sel = null;
        if (allParentTestSuites.isEmpty()) {
            sel = new StructuredSelection();
        } else {
            sel = new StructuredSelection(allParentTestSuites.get(0));
        }
        // Setting the selection fires the list's selection listener, which updates the tree for
        // the first parent. An empty list yields an empty selection, which clears the current
        // parent.
        parentTSList.getTableViewer().setSelection(sel);
    }

    private UTTestSuiteTO currentSelectedParentTestSuite = null;
    private ParentTestSuiteUpdateNode currentSelectedParentTestSuiteNode = null;
    
    /**
     * Updates the tree for the parent test suite currently selected in the list.
     */
    protected void refreshByParentTSSelectionChanged() {
        IStructuredSelection selection = (IStructuredSelection) parentTSList.getTableViewer().getSelection();
        Object selObj = selection.getFirstElement();
        boolean selectedObjectChanged = false;
        if (selObj instanceof UTTestSuiteTO) { 
            // The tree is only updated when the selected parent actually changes. An empty or
            // foreign selection always counts as a change, even if nothing was selected before.
            if (!selObj.equals(currentSelectedParentTestSuite)) {
                selectedObjectChanged = true;
            }
            currentSelectedParentTestSuite = (UTTestSuiteTO)selObj;
            currentSelectedParentTestSuiteNode = 
                getUpdateTree().addOrFindNewParentTestSuite(currentSelectedParentTestSuite);
        } else {
            selectedObjectChanged = true;
            currentSelectedParentTestSuite = null;
            currentSelectedParentTestSuiteNode = null;
        }
        if (selectedObjectChanged) {
            getUpdateTree().setSelectedParentTestSuiteNode(currentSelectedParentTestSuiteNode);
            // If the viewer already shows this tree, it is refreshed in place. Otherwise the base
            // implementation sets the input. It must be the base version, because this class's
            // override would clear and refill the parent list again.
            if (getUpdateTreeViewer().getInput() != null && getUpdateTreeViewer().getInput() == getUpdateTree()) {
                // don't create a new tree viewer, instead refresh current tree
                getUpdateTreeViewer().refresh();
            } else {
                super.refreshTreeViewer();
            }
        }
    }

    /** After next button clicked, first the template should be loaded and the next step is to load the parenttestsuites. */
    @Override
    protected void loadByNextButtonClicked(UpdateTestSuiteWizard parentWizard) throws RemoteException {
        UTUpdateTestSuiteCTO testSuiteCTO = parentWizard.getTestSuiteCTO();
        parentWizard.templateLoadDialog = new TemplateLoadProgressDialog(testSuiteCTO, parentWizard.context, parentWizard.page);
        parentWizard.templateLoadDialog .runWithLoad();

        // The parent test suite load works on the update tree of the first page and runs after the
        // template load has finished.
        parentWizard.parentTSLoadDialog = new ParentTestSuiteLoadProgressDialog(parentWizard.page.getUpdateTree(), 
            testSuiteCTO, parentWizard.context, parentWizard.page2);
        parentWizard.parentTSLoadDialog.runWithLoad();
    }

}

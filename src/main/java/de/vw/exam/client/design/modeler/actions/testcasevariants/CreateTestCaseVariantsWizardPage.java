/*
 * Lets the user choose a legacy test case, then pick one call in its call hierarchy and one or
 * more parameter sets for it. Choosing a test case, either preselected or through the Select
 * dialog, loads its composition from the server and sets the root call as the input of the
 * hierarchy viewer. Selecting a call makes FlowSelectionListener fetch the parameter sets that can
 * be assigned to the call's test flow and put them in the second viewer. Results are cached by
 * test flow ID. The wizard reads the final choices through getLegacyTestCase, getTestFlowCallID
 * and getParameterSets. The page counts as complete only while at least one parameter set is
 * selected.
 */
package de.vw.exam.client.design.modeler.actions.testcasevariants;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.common.ui.DialogFactory;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.dialog.ElementTreeSelectionDialog;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.composition.CPComposedCallTO;
import de.vw.exam.shared.ws1.composition.CPPackageTO;
import de.vw.exam.shared.ws1.composition.CPTestCaseCompositionCTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class CreateTestCaseVariantsWizardPage extends GridWizardPage {
    /**
     * This caches the assignable parameter sets for the TestFlows (or test
     * steps) in the viewer. Refer to
     * {@link CreateTestCaseVariantsWizardPage#getAssignableParameterSets}.
     */
    protected Map<String, List<ParameterSetTO>> assignableParameterSetsCache = new HashMap<>();

    /**
     * Holds the user's choice. It changes only when a LegacyTestCaseTO is passed to
     * setLegacyTestCase.
     */
    private LegacyTestCaseTO legacyTestCase;
    /**
     * The root call loaded from the server for legacyTestCase. It is null after a failed load.
     */
    private CPComposedCallTO testCase;

    protected CLabel testCaseSelector;
    protected TreeViewer callHierarchyViewer;
    protected TreeViewer parameterSetsViewer;

    public CreateTestCaseVariantsWizardPage(String pageName,
            IStructuredSelection initialSelection) {
        // The selector row adds three widgets and both trees span three cells, which matches the 3
        // passed here.
        super(pageName, 3);
        setDescription("Create Variants of a LegacyTestCase.");

        // Only the first selected element is checked. Loading waits until createPageContent,
        // because setLegacyTestCase needs the widgets to exist.
        if (initialSelection != null && !initialSelection.isEmpty()) {
            final Object first = initialSelection.getFirstElement();
            if (first instanceof LegacyTestCaseTO) {
                legacyTestCase = (LegacyTestCaseTO) first;
            }
        }
    }

    @Override
    protected void createPageContent(final Composite parent) {
        createTestCaseSelector(parent);

        // SWT.SINGLE allows only one call to be chosen, and getTestFlowCallID reads just that
        // first element.
        Tree newTree = new Tree(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL
                | SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.horizontalSpan = 3;
        newTree.setLayoutData(data);

        CallHierarchyLabelProvider labelProvider = new CallHierarchyLabelProvider();
        callHierarchyViewer = new TreeViewer(newTree);
        callHierarchyViewer.setContentProvider(new CallHierarchyContentProvider());
        callHierarchyViewer.setLabelProvider(labelProvider);

        // SWT.MULTI lets several parameter sets be chosen, and getParameterSets returns all of
        // them.
        parameterSetsViewer = new TreeViewer(parent, SWT.MULTI | SWT.BORDER);
        data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.horizontalSpan = 3;
        parameterSetsViewer.getTree().setLayoutData(data);
        parameterSetsViewer.setContentProvider(new ParameterSetListContentProvider());
        parameterSetsViewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
        parameterSetsViewer.setComparator(new BrowserViewComparator());

        callHierarchyViewer.addSelectionChangedListener(new FlowSelectionListener());
        parameterSetsViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                // Completion follows the parameter set selection alone: selecting one or more
                // makes the page complete, and clearing them makes it incomplete.
                CreateTestCaseVariantsWizardPage.this.setPageComplete(!event.getSelection()
                        .isEmpty());
            }

        });

        // This runs after both viewers exist, because setLegacyTestCase sets their input.
        if (legacyTestCase != null) {
            setLegacyTestCase(legacyTestCase);
        }

        // Even with a preloaded test case, the page stays incomplete until a parameter set is
        // selected.
        setPageComplete(false);
    }

    private void createTestCaseSelector(final Composite parent) {
        Label l = new Label(parent, SWT.NONE);
        l.setText(getLabel() + ":"); //$NON-NLS-1$

        testCaseSelector = new CLabel(parent, SWT.BORDER);
        testCaseSelector.setData("name",
                "container_" + ElementKind.LEGACY_TEST_CASE.getName());
        testCaseSelector.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Button select = new Button(parent, SWT.PUSH);
        select.setText("Select...");
        select.setData("name",
                "selectContainer_"
                        + ElementKind.LEGACY_TEST_CASE.getName());
        select.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                Object selectedTestCase = selectTestCase();
                // Cancelling the dialog returns null, which leaves the current test case and
                // viewers unchanged.
                if (selectedTestCase != null) {
                    setLegacyTestCase(selectedTestCase);
                    modifyText(null);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
    }

    @SuppressWarnings("restriction")
    protected Object selectTestCase() {
        Object rVal = null;
        Set<ElementKind> filter = ElementKindUtil
                .getShownTypesTO(ElementKind.LEGACY_TEST_CASE);
        ISelectionStatusValidator validator = new ISelectionStatusValidator() {

            @Override
            public IStatus validate(Object[] selection) {
                // Only a selection of exactly one LegacyTestCaseTO enables OK. Anything else shows
                // the error status tagged with the plugin's symbolic name.
                if ((selection != null) && (selection.length == 1)
                        && selection[0] instanceof LegacyTestCaseTO) {
                    return Status.OK_STATUS;
                }
                return new Status(IStatus.ERROR, ModelerPlugin.getDefault()
                        .getSymbolicName(),
                        "Please select a TestCase.");
            }
        };

        ElementTreeSelectionDialog browser = DialogFactory.createElementTreeSelectionDialog(
                getShell(), validator, filter, false, getClass().getSimpleName());
        browser.setExcludeProjectIfUnambiguous(false);
        browser.setTitle("Select a " + getLabel());
        // The dialog reopens on the test case that is already chosen.
        if (legacyTestCase != null) {
            browser.setInitialSelection(legacyTestCase);
        }

        int button = browser.open();
        if (button == org.eclipse.jface.window.Window.OK) {
            rVal = browser.getFirstResult();
        }
        return rVal;
    }

    protected void setLegacyTestCase(Object obj) {
        // A non-null object of another type leaves legacyTestCase as it was, and the else branch
        // then reloads that earlier test case.
        if (obj instanceof LegacyTestCaseTO) {
            legacyTestCase = (LegacyTestCaseTO) obj;
        }
        if (obj == null) {
            testCaseSelector.setImage(null);
            testCaseSelector.setText(""); //$NON-NLS-1$
            callHierarchyViewer.setInput(null);
            parameterSetsViewer.setInput(null);
            setMessage(null);
        } else {
            // Name and icon are set before the server load, so they stay visible even if loading
            // fails.
            testCaseSelector.setText(legacyTestCase.getName()
                    .getDisplayText());
            testCaseSelector.setImage(ImageHelper.getImage(ImageConstants.TEST_CASE));

            try {
                testCase = load(legacyTestCase);
                CreateTestCaseVariantsRoot root = new CreateTestCaseVariantsRoot();
                root.setTestCase(testCase);
                callHierarchyViewer.setInput(root);
                // The parameter set list is cleared because no call is selected in the fresh
                // hierarchy.
                parameterSetsViewer.setInput(null);
            } catch (RemoteException | ExamException e) {
                testCase = null;
                callHierarchyViewer.setInput(null);
                parameterSetsViewer.setInput(null);
                // On failure both viewers are emptied and the server's message is shown as an
                // error on the page.
                setMessage(e.getMessage(), ERROR);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkConstraint(ModifyEvent e) {
        // First the selector text must not be empty. If updatePageStatus rejects it, the parameter
        // sets are not checked.
        if (!updatePageStatus(ClientChecker.checkNameNotEmpty(testCaseSelector.getText()))) {
            return false;
        }
        List<ParameterSetTO> parameterSets = getParameterSets();
        // Then at least one parameter set must be selected. A null or empty selection fails.
        if (parameterSets == null || parameterSets.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Load the call hierarchy for the given {@link LegacyTestCaseTO}.
     * 
     * @param input
     *            The {@link LegacyTestCaseTO} whose call hierarchy is to be loaded.
     * @return The root of the call hierarchy.
     * 
     * @throws RemoteException
     * @throws ExamException
     */
    private static CPComposedCallTO load(LegacyTestCaseTO input)
            throws RemoteException, ExamException {
        ExamServer server = ExamServerRepo.INSTANCE.get();
        // The connection is checked before any request, and its absence is reported as a
        // RemoteException so callers handle one error path.
        if ((server == null) || (!server.isConnected())) {
            throw new RemoteException("No server connection available!");
        }

        // The composition is loaded by the test case ID, and its context-resident part is treated
        // as a test case composition whose root call is returned.
        CPTestCaseCompositionCTO cto = (CPTestCaseCompositionCTO) server.composition()
                .load(input.getId())
                .getContextResident();
        return cto.getRootCall();
    }

    /**
     * Return a list of assignable parameter sets (as a result of a service call)
     * for the given CPComposedCallTO
     * 
     * @param call
     *            The TestFlow (or TestStep) to which the parameter sets need to
     *            be assigned.
     * @return The assignable parameter sets.
     * @throws ExamException
     * @throws RemoteException
     */
    static List<ParameterSetTO> getAssignableParameterSets(CPComposedCallTO call)
            throws ExamException, RemoteException {
        ExamServer server = ExamServerRepo.INSTANCE.get();
        // Same connection guard as in load.
        if ((server == null) || (!server.isConnected())) {
            throw new RemoteException("No server connection available!");
        }

        List<CPPackageTO> packages = server.composition()
                .getPossibleParameterSets(call.getReferredTestFlow()
                        .getId());
        List<ParameterSetTO> parameterSets = new ArrayList<>();
        // Flattens the parameter sets of all packages in package order. For example, package A
        // with [p1, p2] and package B with [p3] give [p1, p2, p3].
        for (CPPackageTO pkg : packages) {
            parameterSets.addAll(pkg.getParameterSets());
        }
        return parameterSets;
    }

    public LegacyTestCaseTO getLegacyTestCase() {
        // Reads the test case from the loaded root call's referred test flow, not from the
        // legacyTestCase field.
        return (LegacyTestCaseTO) testCase.getReferredTestFlow();
    }

    public String getTestFlowCallID() {
        IStructuredSelection selection = (IStructuredSelection) callHierarchyViewer.getSelection();
        final Object obj = selection.getFirstElement();
        // An empty selection or a selected parameter set gives null, and the wizard then creates
        // nothing.
        if (obj instanceof CPComposedCallTO) {
            return ((CPComposedCallTO) obj).getCallID();
        } else {
            return null;
        }
    }

    public List<ParameterSetTO> getParameterSets() {
        IStructuredSelection selection = (IStructuredSelection) parameterSetsViewer.getSelection();
        if (selection != null) {
            // Returns every selected element of the parameter set viewer, in selection order.
            return (List<ParameterSetTO>) selection.toList();
        }
        return null;
    }

    /**
     * Provide access to the label of the metatype that is selected to be
     * created.
     * 
     * @return The label of the metatype.
     */
    private static String getLabel() {
        // The same label is used for the selector caption and the dialog title.
        return EnumPresentation.getLabel(ElementKind.LEGACY_TEST_CASE);
    }

    /**
     * This is the selection listener for a call in
     * "callHierarchyViewer" - sets the initial parameter sets in the
     * "TestCaseVariantsWizard"
     */
    @SuppressWarnings("rawtypes")
    class FlowSelectionListener implements ISelectionChangedListener {
        @Override
        public void selectionChanged(final SelectionChangedEvent event) {
            final Object obj = ((IStructuredSelection) event.getSelection()).getFirstElement();

            final TreeViewer psViewer = parameterSetsViewer;
            final Map<String, List<ParameterSetTO>> assignablePsCache = assignableParameterSetsCache;

            // Test if there is no selection
            if (obj == null) {
                // An empty selection clears the parameter set list.
                psViewer.setInput(null);
                return;
            }

            // Test if the selected element is a parameter set
            if (obj instanceof ParameterSetTO) {
                // A parameter set row in the hierarchy is not a call, so there is nothing to
                // assign and the list is cleared.
                psViewer.setInput(null);
                return;
            }

            // Selected element is a test flow: Get the assignable parameter sets
            // of the test flow
            String id = ((CPComposedCallTO) obj).getReferredTestFlow()
                    .getId();
            // The cache is keyed by the referred test flow ID, so calls that refer to the same
            // flow share one server request. Reselecting a call costs no request either.
            List<ParameterSetTO> parameterSets = assignablePsCache.get(id);
            if (parameterSets == null) {
                try {
                    parameterSets = getAssignableParameterSets((CPComposedCallTO) obj);
                    if (parameterSets != null) {
                        assignablePsCache.put(id, parameterSets);
                    } else {
                        // A null result is stored as an empty list, so the server is not asked
                        // again for that flow.
                        assignablePsCache.put(id, Collections.emptyList());
                    }
                    psViewer.setInput(parameterSets);
                } catch (ExamException | RemoteException e) {
                    // A failed fetch stores nothing in the cache, so the next selection of that
                    // flow tries the server again.
                    setMessage(e.getMessage(), ERROR);
                    psViewer.setInput(null);
                }
            }

            // This runs for cache hits and misses alike. After a failed fetch parameterSets is
            // still null, so the viewer ends up empty.
            psViewer.setInput(parameterSets);
        }
    }
}

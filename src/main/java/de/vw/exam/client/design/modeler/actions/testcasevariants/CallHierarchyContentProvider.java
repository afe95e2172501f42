/*
 * Supplies the tree of calls shown in the call hierarchy viewer. The viewer's input is a
 * CreateTestCaseVariantsRoot, whose single test case call becomes the only top-level node. Below
 * each CPComposedCallTO come its assigned parameter set, if any, and then its called children in
 * list order. getChildren and hasChildren test the same two sources, so a call shows an expand
 * arrow only when it has something to list. Nothing is cached or shared, and getParent returns
 * null for every element.
 */
package de.vw.exam.client.design.modeler.actions.testcasevariants;

import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.composition.CPComposedCallTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The content provider for the "CreateTestCaseVariantsWizardPage".
 */
public class CallHierarchyContentProvider implements ITreeContentProvider {

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] getElements(final Object inputElement) {
        // Any other input, including null, gives an empty tree.
        if (inputElement instanceof CreateTestCaseVariantsRoot) {
            return new Object[] { ((CreateTestCaseVariantsRoot) inputElement).getTestCase() };
        } else {
            return Empty.NO_OBJECT;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        // Nothing to do.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void inputChanged(final Viewer viewer, final Object oldInput,
            final Object newInput) {
        // Nothing to do.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] getChildren(final Object parentElement) {
        // Parameter sets and other element types fall through with an empty list, so they are
        // always leaves.
        List<Object> result = new ArrayList<>();
        if (parentElement instanceof CPComposedCallTO) {
            CPComposedCallTO flow = (CPComposedCallTO) parentElement;
            ParameterSetTO pset = flow.getAssignedParameterSet();
            if (pset != null) {
                // The parameter set is added first, so it sits above the child calls.
                result.add(pset);
            }
            if (flow.getCalled() != null) {
                result.addAll(flow.getCalled());
            }
        } 
        
        return result.toArray(new Object[result.size()]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getParent(final Object element) {
        // No element reports a parent, so the viewer cannot walk upward from a node.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasChildren(final Object element) {
        if (element instanceof CPComposedCallTO) {
            CPComposedCallTO flow = (CPComposedCallTO) element;
            if (flow.getAssignedParameterSet() != null) {
                return true;
            } else if ( (flow.getCalled() != null) && (!flow.getCalled().isEmpty())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}

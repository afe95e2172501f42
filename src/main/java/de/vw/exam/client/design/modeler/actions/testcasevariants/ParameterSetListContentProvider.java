package de.vw.exam.client.design.modeler.actions.testcasevariants;

import de.vw.exam.shared.common.constants.Empty;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The content provider for the list of parameter sets in the "CreateTestCaseVariantsWizardPage": its input is a
 * list of parameter sets (or null), which have no children.
 */
public class ParameterSetListContentProvider implements ITreeContentProvider {

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] getElements(final Object inputElement) {
        return inputElement instanceof List ? ((List<?>) inputElement).toArray() : Empty.NO_OBJECT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] getChildren(final Object parentElement) {
        return Empty.NO_OBJECT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getParent(final Object element) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasChildren(final Object element) {
        return false;
    }
}

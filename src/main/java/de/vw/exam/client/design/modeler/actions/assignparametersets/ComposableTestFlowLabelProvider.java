package de.vw.exam.client.design.modeler.actions.assignparametersets;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ComposableTestFlowTO;
import de.vw.exam.shared.ws1.multiedit.APTestFlowTO;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Label provider used to display the names of TestFlows (used to display test flows on top of the
 * 'Assign Parameter Sets' dialog).
 *
 */
public class ComposableTestFlowLabelProvider extends ColumnLabelProvider {

    @Override
    public String getText(Object element) {
        // Uses the full name's display text as the column label.
        return ((APTestFlowTO) element).getFullname().getDisplayText();
    }

    @Override
    public Image getImage(Object element) {
        // The icon comes from the IWorkbenchAdapter registered for the test flow. If no adapter is
        // found, the cell shows no image rather than failing.
        ComposableTestFlowTO testFlow = (ComposableTestFlowTO) element;
        IWorkbenchAdapter adapter = (IWorkbenchAdapter) ExamAdapterManager
        .getAdapter(testFlow, IWorkbenchAdapter.class);
        if (adapter != null) {
            return ImageHelper.getImage(adapter.getImageDescriptor(testFlow));
        }
        return null;
    }

}

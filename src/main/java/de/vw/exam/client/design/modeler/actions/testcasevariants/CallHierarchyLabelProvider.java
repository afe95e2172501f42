/*
 * Gives names and icons to the nodes of the call hierarchy tree. A CPComposedCallTO is shown
 * through the test flow it refers to, and a ModelElementTO is shown as itself. The label and image
 * both come from an IWorkbenchAdapter that ExamAdapterManager looks up. When no adapter is found,
 * a default image and an empty label are used. Listener registration is ignored and no property
 * triggers a relabel.
 */
package de.vw.exam.client.design.modeler.actions.testcasevariants;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.composition.CPComposedCallTO;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class CallHierarchyLabelProvider implements ILabelProvider {

    @Override
    public void dispose() {
    }

    @Override
    public Image getImage(Object element) {
        final Object object;
        // The ModelElementTO test comes first, so any element that passes it is shown as itself.
        if (element instanceof ModelElementTO) {
            object = element;
        } else if (element instanceof CPComposedCallTO) {
            object = ((CPComposedCallTO) element).getReferredTestFlow();
        } else {
            // An unrecognised type gets no image at all, not the default one.
            return null;
        }

        final IWorkbenchAdapter adapter = (IWorkbenchAdapter) ExamAdapterManager.getAdapter(object,
                IWorkbenchAdapter.class);
        if (adapter != null) {
            return ImageHelper.getImage(adapter.getImageDescriptor(object));
        } else {
            // There is an element but no adapter for it, so it still gets the generic icon.
            return ImageHelper.getImage(ImageConstants.DEFAULT);
        }
    }

    @Override
    public String getText(Object element) {
        final Object object;
        if (element instanceof ModelElementTO) {
            object = element;
        } else if (element instanceof CPComposedCallTO) {
            object = ((CPComposedCallTO) element).getReferredTestFlow();
        } else {
            // An unknown type gets a visible placeholder text, unlike an element without an
            // adapter, which gets an empty label.
            return "<unknown element type>";
        }

        final IWorkbenchAdapter adapter = (IWorkbenchAdapter) ExamAdapterManager.getAdapter(object,
                IWorkbenchAdapter.class);
        if (adapter != null) {
            return adapter.getLabel(object);
        } else {
            return ""; //$NON-NLS-1$
        }
    }
    
    @Override
    public void addListener(ILabelProviderListener listener) {
    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
        // Always false, so property changes never make the viewer ask for new labels.
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener) {
    }

}

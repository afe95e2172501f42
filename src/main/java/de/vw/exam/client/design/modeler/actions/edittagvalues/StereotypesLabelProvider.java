/*
 * Supplies the icon and label for each StereotypeTO row by asking the Eclipse adapter manager for
 * an IWorkbenchAdapter and delegating to it.
 */
package de.vw.exam.client.design.modeler.actions.edittagvalues;

import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.StereotypeTO;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * LabelProvider which provides icons and labels for StereotypeTO objects.
 *
 */
public class StereotypesLabelProvider extends ColumnLabelProvider {
    @Override
    public Image getImage(Object element) {
        // Elements of any other type fail with a ClassCastException.
        StereotypeTO stereotype = (StereotypeTO) element;
        IWorkbenchAdapter adapter = Platform.getAdapterManager().getAdapter(stereotype,
                IWorkbenchAdapter.class);
        // The adapter gives only a descriptor; ImageHelper turns it into the Image the column
        // shows.
        return ImageHelper.getImage(adapter.getImageDescriptor(stereotype));
    }

    @Override
    public String getText(Object element) {
        StereotypeTO stereotype = (StereotypeTO) element;
        IWorkbenchAdapter adapter = Platform.getAdapterManager().getAdapter(stereotype,
                IWorkbenchAdapter.class);

        return adapter.getLabel(stereotype);
    }
}

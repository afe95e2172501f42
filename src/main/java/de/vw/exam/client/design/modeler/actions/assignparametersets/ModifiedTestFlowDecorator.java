/*
 * Lightweight decorator that adds the dirty overlay image to test flows reported as modified, and
 * leaves other elements and unmodified flows undecorated.
 */
package de.vw.exam.client.design.modeler.actions.assignparametersets;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.multiedit.APTestFlowTO;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

public class ModifiedTestFlowDecorator extends LabelProvider implements ILightweightLabelDecorator {

    /**
     * Decorate the user objects
     *
     * @param element the element
     * @param decoration the decoration
     */
    public void decorate(Object element, IDecoration decoration) {
        // Decorators can be asked about any element, so anything other than a test flow is
        // ignored.
        if (!(element instanceof APTestFlowTO)) {
            return;
        }

        boolean modified = ((APTestFlowTO) element).isModified();
        if (modified) {
            decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.DIRTY_OVERLAY));
        }
    }
}

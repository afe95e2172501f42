/*
 * A selector for a package or another target element that accepts one model element of the
 * configured kind or one workspace project. getValidator wraps doValidate in an
 * ISelectionStatusValidator, so the selection dialog's status follows doValidate. getDisabledIcon
 * returns a cut-package image only once a container is set. The fields type and container and the
 * method getMessage come from the base class.
 */
package de.vw.exam.client.design.modeler.ui.wizard;

import de.vw.exam.client.common.wizards.page.ElementSelectorWithoutLabel;
import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Selects a package with the possibility to select the element type.
 */
public class PackageSelector extends ElementSelectorWithoutLabel {

    public PackageSelector(ElementKind type, boolean required) {
        super(type, required);
    }

    public PackageSelector(ElementKind type, boolean required, ModelElementTO selection) {
        super(type, required, selection);
    }

    /**
     * @return the cut package image if a container is set, otherwise null
     */
    @Override
    protected ImageDescriptor getDisabledIcon() {
        if (container != null) {
            return ImageHelper.getImageDescriptor(ImageConstants.PACKAGE_CUT);
        }
        return null;
    }

    /**
     * @return a validator delegating to {@link #doValidate(Object[])}
     */
    @Override
    protected ISelectionStatusValidator getValidator() {
        // The anonymous validator calls doValidate each time, so a subclass that overrides
        // doValidate changes what the dialog accepts.
        ISelectionStatusValidator validator = new ISelectionStatusValidator() {
            public IStatus validate(Object[] sel) {
                return doValidate(sel);
            }
        };
        return validator;
    }

    /**
     * Accepts a single element of the configured type or a single project.
     */
    protected IStatus doValidate(Object[] sel) {
        // A null selection, an empty one or one with more than one entry skips both checks and
        // gets the error status.
        if (  sel != null && sel.length == 1 ){
            if ( sel[0] instanceof ModelElementTO ){
                // A model element of a different kind falls through to the error, even if it is a
                // package-like container.
                if ( ((ModelElementTO) sel[0]).getType() == type ){
                    return    Status.OK_STATUS;
                }
            }
            else  if ( sel[0] instanceof IProject ){
                return   Status.OK_STATUS;
            }
        }
        // The error status carries the plugin's symbolic name and the base class's message.
        return new Status(IStatus.ERROR, ModelerPlugin.getDefault().getSymbolicName(), getMessage());

    }
}

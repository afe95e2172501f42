/*
 * Labels parameter set rows with their full display name and with an icon found by adapting the
 * element to a workbench adapter through the platform adapter manager.
 */
package de.vw.exam.client.design.modeler.actions.assignparametersets;

import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.multiedit.APParameterSetTO;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ParameterSetsLabelProvider extends ColumnLabelProvider {

    @Override
    public Image getImage(Object element) {
        // Elements must cast both to ParameterSetTO here and to APParameterSetTO in getText, or a
        // ClassCastException is thrown.
        ParameterSetTO parameterSet = (ParameterSetTO) element;
        IWorkbenchAdapter adapter = Platform
                .getAdapterManager().getAdapter(parameterSet,
                    IWorkbenchAdapter.class);
        return ImageHelper.getImage(adapter.getImageDescriptor(parameterSet));
    }

    @Override
    public String getText(Object element) {
        APParameterSetTO parameterSet = (APParameterSetTO) element;
        return parameterSet.getFullname().getDisplayText();
    }

}

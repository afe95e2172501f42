/*
 * Supplies the text, icon and background for table rows that are test flows, based on each flow's
 * current parameter set. A flow with no current set gets a gray background and no text or icon. An
 * empty-set marker gets the default background, empty text and no icon. Any other set shows its
 * full display name and the icon from its workbench adapter.
 */
package de.vw.exam.client.design.modeler.actions.assignparametersets;

import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.multiedit.APEmptyParameterSetTO;
import de.vw.exam.shared.ws1.multiedit.APParameterSetTO;
import de.vw.exam.shared.ws1.multiedit.APTestFlowTO;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class AssignedParameterSetsLabelProvider extends ColumnLabelProvider {

    @Override
    public Color getBackground(Object element) {
        APTestFlowTO testFlow = (APTestFlowTO) element;
        APParameterSetTO set = testFlow.getCurrentParameterSet();
        // Only a missing set is grayed; an empty-set marker falls through to null, which means the
        // viewer's default background.
        if (set == null) {
            return PlatformUI.getWorkbench().getDisplay()
                .getSystemColor(SWT.COLOR_GRAY);
        }
        return null;
    }

    @Override
    public Image getImage(Object element) {
        APTestFlowTO testFlow = (APTestFlowTO) element;
        APParameterSetTO set = testFlow.getCurrentParameterSet();
        if (set == null || set instanceof APEmptyParameterSetTO) {
            return null;
        }

        // Past the guard, the current set is treated as a ParameterSetTO so the platform adapter
        // manager can find its workbench adapter for the icon.
        ParameterSetTO parameterSet = (ParameterSetTO) testFlow
                .getCurrentParameterSet();
        IWorkbenchAdapter adapter = Platform
                .getAdapterManager().getAdapter(parameterSet,
                    IWorkbenchAdapter.class);
        return ImageHelper.getImage(adapter.getImageDescriptor(parameterSet));
    }

    @Override
    public String getText(Object element) {
        APTestFlowTO testFlow = (APTestFlowTO) element;
        APParameterSetTO set = testFlow.getCurrentParameterSet();
        if (set == null || set instanceof APEmptyParameterSetTO) {
            return "";
        }
        return set.getFullname().getDisplayText();
    }

}

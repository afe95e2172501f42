/*
 * Command handler that opens the implementation of the first selected element in an editor. The
 * selection is converted to a model element, and getImplementation from the base class maps it to
 * the element to open. Test flows that are not browser elements are reloaded by id.
 * ImplementationTypeFinder then determines the implementation type, which drives both the
 * functional-right check and the editor that openEditor uses.
 */
package de.vw.exam.client.design.modeler.command;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.core.InsufficientRightsException;
import de.vw.exam.client.common.editor.commands.AbstractOpenImplementationCommand;
import de.vw.exam.client.common.editor.commands.CompositeImplementationType;
import de.vw.exam.client.common.editor.commands.ImplementationTypeFinder;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.TestFlowTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.devel.IdUtilTO;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenImplementation extends AbstractOpenImplementationCommand {
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        // getCurrentSelectionChecked throws when there is no selection; the cast assumes a
        // structured one, and only the first element is used.
        final ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
        final Object selected = ((IStructuredSelection) selection).getFirstElement();

        final ModelElementTO convertedElement = convertToModelElement(selected);
        ModelElementTO element = getImplementation(convertedElement);
        // When no implementation is found the command ends quietly.
        if (element == null) {
            return null;
        }
        ImplementationTypeFinder finder = new ImplementationTypeFinder();
        // Browser elements are excluded from the reload by id and are kept as they are.
        if (element instanceof TestFlowTO && !(element instanceof BrowserElementTO)) {
            element = finder.loadElement(element.getId());
        }
        // Identity comparison: this is true only when neither getImplementation nor the reload
        // replaced the object taken from the selection.
        boolean reloadIfInDoubt = element == convertedElement;
        CompositeImplementationType implType = finder.getType(element, reloadIfInDoubt);
        if (isFunctionalRightAvailable(event, implType)) {
            // The finder may have loaded a fuller element while determining the type; if so, that
            // element is opened instead.
            if (finder.getLoadedElement() != null) {
                element = finder.getLoadedElement();
            }
            try {
                openEditor(implType, element, IdUtilTO.asEVI(element), null);
            } catch (InsufficientRightsException e) {
                Log.logger(this).error(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Null passes through as null, and model elements are returned unchanged. Other objects are
     * adapted through the Exam adapter manager, giving null when no adapter exists.
     */
    private static ModelElementTO convertToModelElement(final Object element) {

        if (element != null && !(element instanceof ModelElementTO)) {
            final IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(element, IElementTOAdapter.class);
            if (adapter != null) {
                return adapter.adapt(element);
            }
            return null;
        }
        return (ModelElementTO) element;
    }
}

package de.vw.exam.client.common.editor.commands;

import de.vw.exam.client.common.core.InsufficientRightsException;
import de.vw.exam.client.common.editor.input.PythonBodyEditorInput;
import de.vw.exam.client.common.ui.commands.AbstractOpenIn;
import de.vw.exam.client.utilities.util.functionalrights.FunctionalRightHelper;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Base of the handlers that open the implementation of a model element in its editor.
 */
public abstract class AbstractOpenImplementationCommand extends AbstractOpenIn {

	/**
	 * @param element
	 *            the selected element, may be null
	 * @return the element whose implementation is opened: the element itself
	 */
	protected ModelElementTO getImplementation(final ModelElementTO element) {
		return element;
	}

	/**
	 * Tells the user when the implementation cannot be opened here or the right for it is missing.
	 *
	 * @param event
	 *            the command's execution
	 * @param type
	 *            the implementation's kind, null if this client cannot open it
	 * @return whether the user may open it
	 */
	protected boolean isFunctionalRightAvailable(final ExecutionEvent event, final CompositeImplementationType type) {
		if (type == null) {
			MessageDialog.openInformation(HandlerUtil.getActiveShell(event), "Open Implementation",
					"The implementation of this element cannot be opened here.");
			return false;
		}
		return FunctionalRightHelper.hasFunctionalRight(event, type.getRight());
	}

	/**
	 * Opens an element's implementation in its editor.
	 *
	 * @param type
	 *            the implementation's kind
	 * @param element
	 *            the element
	 * @param id
	 *            the element's version
	 * @param baselineName
	 *            the name of the baseline the element is taken from; this client opens the current model's
	 *            implementations (null) only
	 * @return the editor, null if it cannot be opened
	 * @throws InsufficientRightsException
	 *             if the user lacks the right to open it
	 */
	protected IEditorPart openEditor(final CompositeImplementationType type, final ModelElementTO element,
			final ElementVersionIdTO id, final String baselineName) throws InsufficientRightsException {
		if (!FunctionalRightHelper.hasFunctionalRight(type.getRight())) {
			throw new InsufficientRightsException("Opening " + element.getName().getDisplayText() + " needs the right "
					+ type.getRight());
		}
		return openEditor(new PythonBodyEditorInput(id.getId()), type.getEditorId());
	}
}

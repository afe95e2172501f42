package de.vw.exam.client.common.ui.commands;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.services.IEvaluationService;

/**
 * Helps commands that replace the element they ran on by a new one (e.g. a converted element), so that the same
 * commands apply to the new element.
 */
public final class SameCommandOnSameObject {

	private SameCommandOnSameObject() {
	}

	/**
	 * Selects the new element in the active part instead of the element the command ran on.
	 *
	 * @param event
	 *            the command's execution
	 * @param newTO
	 *            the element that replaces the selected one
	 */
	public static void replaceSelection(final ExecutionEvent event, final ModelElementTO newTO) {
		replaceSelection(event, newTO, new String[0]);
	}

	/**
	 * Selects the new element in the active part instead of the element the command ran on, and has the given
	 * properties evaluated again.
	 *
	 * @param event
	 *            the command's execution
	 * @param newTO
	 *            the element that replaces the selected one
	 * @param propsToReevaluate
	 *            properties of property testers, as {@code namespace.property}
	 */
	public static void replaceSelection(final ExecutionEvent event, final ModelElementTO newTO,
			final String[] propsToReevaluate) {
		final IWorkbenchPart part = HandlerUtil.getActivePart(event);
		final ISelectionProvider provider = part == null ? null : part.getSite().getSelectionProvider();
		if (provider != null) {
			provider.setSelection(new StructuredSelection(newTO));
		}
		if (propsToReevaluate.length > 0 && part != null) {
			final IEvaluationService evaluation = part.getSite().getService(IEvaluationService.class);
			for (final String property : propsToReevaluate) {
				evaluation.requestEvaluation(property);
			}
		}
	}
}

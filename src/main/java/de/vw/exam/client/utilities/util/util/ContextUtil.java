package de.vw.exam.client.utilities.util.util;

import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.commands.contexts.Context;
import org.eclipse.ui.contexts.IContextService;

/**
 * Helpers for the workbench contexts.
 */
public final class ContextUtil {

	private ContextUtil() {
	}

	/**
	 * Activates a context and its parents, up to the root.
	 *
	 * @param contextService
	 *            the context service of the part that activates them (they end with it)
	 * @param contextId
	 *            the context's ID
	 */
	public static void activateBranch(final IContextService contextService, final String contextId) {
		String id = contextId;
		while (id != null) {
			contextService.activateContext(id);
			final Context context = contextService.getContext(id);
			try {
				id = context.isDefined() ? context.getParentId() : null;
			} catch (final NotDefinedException e) {
				id = null;
			}
		}
	}
}

package de.vw.exam.client.utilities.util.util;

import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.commands.contexts.Context;
import org.eclipse.ui.contexts.IContextService;

/**
 * Helpers for the key binding contexts.
 */
public final class ContextUtil {

	private ContextUtil() {
	}

	/**
	 * Activates a context and its ancestors, so that the bindings of the whole branch apply.
	 *
	 * @param service
	 *            the context service of the part
	 * @param contextId
	 *            the context
	 */
	public static void activateBranch(final IContextService service, final String contextId) {
		String id = contextId;
		while (id != null) {
			service.activateContext(id);
			final Context context = service.getContext(id);
			try {
				id = context.isDefined() ? context.getParentId() : null;
			} catch (final NotDefinedException e) {
				id = null;
			}
		}
	}
}

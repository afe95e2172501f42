package de.vw.exam.client.common.ui.commands;

import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Base of the handlers that open something in an editor.
 */
public abstract class AbstractOpenIn extends AbstractHandler {

	/**
	 * Opens an editor in the active page, or activates the one that shows the input already.
	 *
	 * @param input
	 *            the input
	 * @param editorId
	 *            the editor's ID
	 * @return the editor, null if it cannot be opened
	 */
	public static IEditorPart openEditor(final IEditorInput input, final String editorId) {
		return openEditor(RCPTools.getActivePage(), input, editorId);
	}

	/**
	 * Opens an editor in the page of a command's window, or activates the one that shows the input already.
	 *
	 * @param event
	 *            the command's execution
	 * @param input
	 *            the input
	 * @param editorId
	 *            the editor's ID
	 * @return the editor, null if it cannot be opened
	 */
	public static IEditorPart openEditor(final ExecutionEvent event, final IEditorInput input, final String editorId) {
		final IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		return openEditor(window == null ? RCPTools.getActivePage() : window.getActivePage(), input, editorId);
	}

	private static IEditorPart openEditor(final IWorkbenchPage page, final IEditorInput input, final String editorId) {
		try {
			return page.openEditor(input, editorId);
		} catch (final PartInitException e) {
			Log.logger(AbstractOpenIn.class).error("Opening " + input.getName() + " failed", e);
			return null;
		}
	}
}

package de.vw.exam.client.utilities.util.rcp;

import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

/**
 * Access to the running workbench: its active window, page and editor, perspectives and help.
 */
public final class RCPTools {

	/** Prefix of the EXAM help context IDs; the part's simple class name follows. */
	private static final String HELP_PREFIX = "de.vw.exam.client.assistance.help.";

	private RCPTools() {
	}

	/** @return the active workbench window, null if there is none */
	private static IWorkbenchWindow getActiveWindow() {
		return PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getActiveWorkbenchWindow() : null;
	}

	/** @return the active page of the active window, null if there is none */
	public static IWorkbenchPage getActivePage() {
		final IWorkbenchWindow window = getActiveWindow();
		return window == null ? null : window.getActivePage();
	}

	/** @return the active editor of the active page, null if there is none */
	public static IEditorPart getActiveEditor() {
		final IWorkbenchPage page = getActivePage();
		return page == null ? null : page.getActiveEditor();
	}

	/**
	 * @param type
	 *            the service type
	 * @return the service of the active window, or the workbench's when no window is active
	 */
	public static <T> T getActiveWorkbenchWindowService(final Class<T> type) {
		final IWorkbenchWindow window = getActiveWindow();
		return window != null ? window.getService(type) : PlatformUI.getWorkbench().getService(type);
	}

	/**
	 * @param perspectiveId
	 *            a perspective's ID
	 * @return whether it is the perspective of the active page
	 */
	public static boolean isActivePerspective(final String perspectiveId) {
		final IWorkbenchPage page = getActivePage();
		final IPerspectiveDescriptor p = page == null ? null : page.getPerspective();
		return p != null && p.getId().equals(perspectiveId);
	}

	/**
	 * Shows a perspective in the active window, unless it is the active one.
	 *
	 * @param perspectiveId
	 *            the perspective's ID
	 */
	public static void showPerspective(final String perspectiveId) {
		final IWorkbenchWindow window = getActiveWindow();
		if (window == null || isActivePerspective(perspectiveId)) {
			return;
		}
		try {
			PlatformUI.getWorkbench().showPerspective(perspectiveId, window);
		} catch (final WorkbenchException e) {
			Log.logger(RCPTools.class).error("Cannot show perspective " + perspectiveId, e);
		}
	}

	/**
	 * Sets the EXAM help of a part on a control, if a workbench runs.
	 *
	 * @param control
	 *            the control
	 * @param part
	 *            the part whose class names the help context
	 */
	public static void setExamHelp(final Control control, final Object part) {
		if (PlatformUI.isWorkbenchRunning()) {
			setExamHelp(PlatformUI.getWorkbench(), control, part);
		}
	}

	/**
	 * Sets the EXAM help of a part on a control.
	 *
	 * @param workbench
	 *            the workbench whose help system is used
	 * @param control
	 *            the control
	 * @param part
	 *            the part whose class names the help context, or the help context's ID
	 */
	public static void setExamHelp(final IWorkbench workbench, final Control control, final Object part) {
		workbench.getHelpSystem().setHelp(control,
				part instanceof String ? (String) part : HELP_PREFIX + part.getClass().getSimpleName());
	}
}

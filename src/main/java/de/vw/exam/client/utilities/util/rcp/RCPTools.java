package de.vw.exam.client.utilities.util.rcp;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * Helpers for the workbench.
 */
public final class RCPTools {

	/** Prefix of the EXAM help contexts; the owner's class name follows. */
	private static final String HELP_PREFIX = "de.vw.exam.client.assistance.help.";

	private RCPTools() {
	}

	/**
	 * Links a control to the EXAM help of its owner (F1 shows it).
	 *
	 * @param control
	 *            the control
	 * @param owner
	 *            the dialog, view or page the control belongs to, or the help context ID itself
	 */
	public static void setExamHelp(final Control control, final Object owner) {
		if (PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control,
					owner instanceof String ? (String) owner : HELP_PREFIX + owner.getClass().getSimpleName());
		}
	}
}

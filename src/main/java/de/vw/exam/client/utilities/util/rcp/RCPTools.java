package de.vw.exam.client.utilities.util.rcp;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;

/**
 * Helpers for the workbench.
 */
public final class RCPTools {

	/** The prefix of the EXAM help contexts; the class name of the part follows. */
	private static final String HELP_PREFIX = "de.vw.exam.client.assistance.help.";

	private RCPTools() {
	}

	/**
	 * Sets the EXAM help context of a part on a control: {@value #HELP_PREFIX} and the part's class name.
	 *
	 * @param workbench
	 *            the workbench
	 * @param control
	 *            the control
	 * @param part
	 *            the part the control belongs to
	 */
	public static void setExamHelp(final IWorkbench workbench, final Control control, final Object part) {
		workbench.getHelpSystem().setHelp(control, HELP_PREFIX + part.getClass().getSimpleName());
	}
}

package de.vw.exam.client.common.core.job;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * A {@link ServerProgressJob} whose operation ends with a report for the user (a text), which the job shows.
 */
public abstract class ServerStatusProgressJob extends ServerProgressJob<String> {

	/**
	 * @param name
	 *            the job's name
	 */
	public ServerStatusProgressJob(final String name) {
		super(name);
	}

	@Override
	protected boolean hasResult() {
		return true;
	}

	@Override
	protected IStatus handleResult(final String report) {
		if (report != null && PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getDisplay()
					.asyncExec(() -> MessageDialog.openInformation(null, getName(), report));
		}
		return new Status(IStatus.OK, "de.vw.exam.client.design.modeler", report == null ? getName() : report);
	}
}

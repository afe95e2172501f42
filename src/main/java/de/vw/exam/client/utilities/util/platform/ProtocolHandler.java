package de.vw.exam.client.utilities.util.platform;

import de.vw.exam.client.utilities.util.log.Log;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Registers a URL protocol with the operating system, so that links of that protocol start the client. The
 * registration (registry and DDE service) exists on Windows only; elsewhere it is logged as not available.
 */
public class ProtocolHandler {

	/**
	 * Registers a URL protocol.
	 *
	 * @param protocol
	 *            the protocol, e.g. "exam"
	 * @param description
	 *            its description
	 * @param command
	 *            the command that opens a link, "%1" standing for the link
	 * @param ddeService
	 *            the DDE service that takes links while the client runs
	 * @param ddeTopic
	 *            the DDE topic
	 */
	public void registerProtocol(final String protocol, final String description, final String command,
			final String ddeService, final String ddeTopic) {
		Log.logger(this).log(Status.info(MessageFormat.format(
				"Registering the protocol ''{0}'' ({1}) is not available on {2}.", protocol, description,
				Platform.getOS())));
	}
}

package de.vw.exam.client.utilities.util.log;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Logging of the EXAM client: writes to the log of the bundle that holds the logging class, or to the standard error
 * stream when no platform is running.
 */
public final class Log {

	private final Class<?> owner;

	private Log(final Class<?> owner) {
		this.owner = owner;
	}

	/**
	 * @param owner the logging object, or its class
	 * @return the logger of the owner's class
	 */
	public static Log logger(final Object owner) {
		return new Log(owner instanceof Class<?> ? (Class<?>) owner : owner.getClass());
	}

	/** Logs a status. */
	public void log(final IStatus status) {
		final Bundle bundle = FrameworkUtil.getBundle(owner);
		if (Platform.isRunning() && bundle != null) {
			ILog.of(bundle).log(status);
		} else {
			System.err.println(status);
			if (status.getException() != null) {
				status.getException().printStackTrace();
			}
		}
	}

	private void log(final int severity, final String message, final Throwable t) {
		log(new Status(severity, owner.getName(), message == null ? String.valueOf(t) : message, t));
	}

	public void error(final String message) {
		log(IStatus.ERROR, message, null);
	}

	public void error(final String message, final Throwable t) {
		log(IStatus.ERROR, message, t);
	}

	public void error(final Throwable t) {
		log(IStatus.ERROR, t.getMessage(), t);
	}

	public void error(final Throwable t, final String message) {
		log(IStatus.ERROR, message, t);
	}

	public void warn(final String message, final Throwable t) {
		log(IStatus.WARNING, message, t);
	}

	public void debug(final Throwable t, final String message) {
		if (Platform.inDebugMode()) {
			log(IStatus.INFO, message, t);
		}
	}
}

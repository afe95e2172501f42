package de.vw.exam.client.common.core.job;

/**
 * A {@link ServerProgressJob} whose operation has no result: the job ends when the operation does.
 */
public abstract class ServerProgressJobWithoutResult extends ServerProgressJob<Object> {

	/**
	 * @param name
	 *            the job's name
	 */
	public ServerProgressJobWithoutResult(final String name) {
		super(name);
	}
}

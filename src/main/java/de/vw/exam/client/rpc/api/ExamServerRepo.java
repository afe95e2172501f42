package de.vw.exam.client.rpc.api;

/**
 * Holds the connection to the EXAM server.
 */
public enum ExamServerRepo {

	INSTANCE;

	private volatile ExamServer server;

	/**
	 * @param newServer
	 *            the connected server, null to disconnect
	 */
	public void connect(final ExamServer newServer) {
		server = newServer;
	}

	/** @return the server, null if there is no connection */
	public ExamServer get() {
		return server;
	}

	/** @return the server if it is connected, else null */
	public ExamServer getSafe() {
		final ExamServer s = server;
		return s != null && s.isConnected() ? s : null;
	}

	/**
	 * @return the server
	 * @throws IllegalStateException
	 *             if there is no connection
	 */
	public ExamServer srv() {
		final ExamServer s = server;
		if (s == null) {
			throw new IllegalStateException("Not connected to an EXAM server");
		}
		return s;
	}
}

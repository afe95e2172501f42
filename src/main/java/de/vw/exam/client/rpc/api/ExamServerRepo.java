package de.vw.exam.client.rpc.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Holds the connection to the EXAM server.
 */
public enum ExamServerRepo {

	INSTANCE;

	private volatile ExamServer server;

	private final List<Consumer<ExamServer>> listeners = new CopyOnWriteArrayList<>();

	/**
	 * @param newServer
	 *            the connected server, null to disconnect
	 */
	public void connect(final ExamServer newServer) {
		server = newServer;
		listeners.forEach(l -> l.accept(newServer));
	}

	/**
	 * @param listener
	 *            is told of each connection (the server) and disconnection (null), on the thread that connects
	 */
	public void addConnectionListener(final Consumer<ExamServer> listener) {
		listeners.add(listener);
	}

	/** @param listener the listener to remove */
	public void removeConnectionListener(final Consumer<ExamServer> listener) {
		listeners.remove(listener);
	}

	/** @return the server, null if there is no connection */
	public ExamServer get() {
		return server;
	}

	/** @return whether there is a connection */
	public boolean has() {
		return server != null;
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

/* Stand-in for the EXAM model server (not to be had): its Softlock service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Softlock;

/**
 * The Softlock service of the stand-in server.
 */
class StubSoftlock implements Softlock {

	private final StubModel model;

	StubSoftlock(final StubModel model) {
		this.model = model;
	}
}

/* Stand-in for the EXAM model server (not to be had): its Model service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Model;

/**
 * The Model service of the stand-in server.
 */
class StubModelService implements Model {

	private final StubModel model;

	StubModelService(final StubModel model) {
		this.model = model;
	}
}

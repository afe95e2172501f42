/* Stand-in for the EXAM model server (not to be had): its Composition service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Composition;

/**
 * The Composition service of the stand-in server.
 */
class StubComposition implements Composition {

	private final StubModel model;

	StubComposition(final StubModel model) {
		this.model = model;
	}
}

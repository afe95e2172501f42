/* Stand-in for the EXAM model server (not to be had): its Param service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Param;

/**
 * The Param service of the stand-in server.
 */
class StubParam implements Param {

	private final StubModel model;

	StubParam(final StubModel model) {
		this.model = model;
	}
}

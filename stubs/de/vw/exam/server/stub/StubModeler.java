/* Stand-in for the EXAM model server (not to be had): its Modeler service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Modeler;

/**
 * The Modeler service of the stand-in server.
 */
class StubModeler implements Modeler {

	private final StubModel model;

	StubModeler(final StubModel model) {
		this.model = model;
	}
}

/* Stand-in for the EXAM model server (not to be had): its MultiEdit service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.MultiEdit;

/**
 * The MultiEdit service of the stand-in server.
 */
class StubMultiEdit implements MultiEdit {

	private final StubModel model;

	StubMultiEdit(final StubModel model) {
		this.model = model;
	}
}

/* Stand-in for the EXAM model server (not to be had): its Properties service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Properties;

/**
 * The Properties service of the stand-in server.
 */
class StubProperties implements Properties {

	private final StubModel model;

	StubProperties(final StubModel model) {
		this.model = model;
	}
}

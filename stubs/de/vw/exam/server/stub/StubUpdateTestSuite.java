/* Stand-in for the EXAM model server (not to be had): its UpdateTestSuite service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.UpdateTestSuite;

/**
 * The UpdateTestSuite service of the stand-in server.
 */
class StubUpdateTestSuite implements UpdateTestSuite {

	private final StubModel model;

	StubUpdateTestSuite(final StubModel model) {
		this.model = model;
	}
}

/* Stand-in for the EXAM model server (not to be had): its Refactoring service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Refactoring;

/**
 * The Refactoring service of the stand-in server.
 */
class StubRefactoring implements Refactoring {

	private final StubModel model;

	StubRefactoring(final StubModel model) {
		this.model = model;
	}
}

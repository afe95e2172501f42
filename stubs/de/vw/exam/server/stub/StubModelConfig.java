/* Stand-in for the EXAM model server (not to be had): its ModelConfig service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.ModelConfig;

/**
 * The ModelConfig service of the stand-in server.
 */
class StubModelConfig implements ModelConfig {

	private final StubModel model;

	StubModelConfig(final StubModel model) {
		this.model = model;
	}
}

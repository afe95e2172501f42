/* Stand-in for the EXAM model server (not to be had): its Model service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Model;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Model service of the stand-in server.
 */
class StubModelService implements Model {

	private final StubModel model;

	StubModelService(final StubModel model) {
		this.model = model;
	}

	/** The stand-in's user has every right. */
	@Override
	public List<FunctionalRight> getFunctionalRights() {
		return new ArrayList<>(Arrays.asList(FunctionalRight.values()));
	}
}

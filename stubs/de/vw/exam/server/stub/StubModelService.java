/* Stand-in for the EXAM model server (not to be had): its Model service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Model;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The Model service of the stand-in server. The stand-in's user has every functional right.
 */
class StubModelService implements Model {

	private final StubModel model;

	StubModelService(final StubModel model) {
		this.model = model;
	}

	@Override
	public List<String> getInterfaceGroups() {
		synchronized (model) {
			return model.all().stream().filter(e -> e.kind() == ElementKind.INTERFACE)
					.map(e -> e.get("interfaceGroup")).filter(Objects::nonNull).distinct().sorted()
					.collect(Collectors.toList());
		}
	}

	@Override
	public List<FunctionalRight> getFunctionalRights() {
		return Arrays.asList(FunctionalRight.values());
	}
}

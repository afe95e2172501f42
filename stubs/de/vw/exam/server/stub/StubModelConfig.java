/* Stand-in for the EXAM model server (not to be had): its ModelConfig service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.ModelConfig;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubModel.Element;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.vcontrol.MCInheritanceTreeCTO;
import de.vw.exam.shared.ws1.vcontrol.MCInheritanceTreeNodeTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The ModelConfig service of the stand-in server. Model configurations are elements of kind MODEL_CONFIGURATION whose
 * list property {@code extends} holds the configurations they inherit from.
 */
class StubModelConfig implements ModelConfig {

	private final StubModel model;

	StubModelConfig(final StubModel model) {
		this.model = model;
	}

	@Override
	public MCInheritanceTreeCTO getMCInheritanceTree(final BooleanOrNull subtypes, final String configId)
			throws ExamException {
		synchronized (model) {
			final Element e = model.get(configId);
			if (e == null || e.kind() != ElementKind.MODEL_CONFIGURATION) {
				throw new ExamException("No model configuration with ID " + configId);
			}
			final MCInheritanceTreeCTO cto = TOImpl.create(MCInheritanceTreeCTO.class);
			cto.setId(e.id());
			cto.setName(e.name());
			final Set<String> path = new HashSet<>();
			path.add(e.id());
			cto.getRelations().addAll(nodes(e, subtypes == BooleanOrNull.TRUE, path));
			return cto;
		}
	}

	/**
	 * The related configurations, sorted by name: each with its own related ones unless it is on the path from the
	 * root already (a cycle, where it stays a leaf).
	 */
	private List<MCInheritanceTreeNodeTO> nodes(final Element e, final boolean subtypes, final Set<String> path) {
		final List<Element> related = subtypes ? StubModeler.referrers(model, e, "extends")
				: StubModeler.refs(model, e, "extends");
		related.sort((a, b) -> a.name().compareToIgnoreCase(b.name()));
		final List<MCInheritanceTreeNodeTO> ret = new ArrayList<>();
		for (final Element r : related) {
			final MCInheritanceTreeNodeTO node = TOImpl.create(MCInheritanceTreeNodeTO.class);
			node.setId(r.id());
			node.setName(r.name());
			if (path.add(r.id())) {
				node.getNextLevel().addAll(nodes(r, subtypes, path));
				path.remove(r.id());
			}
			ret.add(node);
		}
		return ret;
	}
}

/* Stand-in for the EXAM model server (not to be had): its ModelConfig service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.ModelConfig;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubModel.Element;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.browser.BrowserMeta;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.vcontrol.MCInheritanceTreeCTO;
import de.vw.exam.shared.ws1.vcontrol.MCInheritanceTreeNodeTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The ModelConfig service of the stand-in server. A model domain's branches are its list property {@code branches}
 * (just "Main" if it has none), the baselines of a branch its list property {@code baselines.<branch>}, oldest first.
 * A branch's ID is {@code <domain id>:<branch>}, a baseline's {@code <branch id>:<baseline>}; the moving baselines of
 * a branch are {@code <branch id>:LATEST_PUBLISHED}, {@code :LATEST} and {@code :LATEST_READONLY}.
 * Model configurations are elements of kind MODEL_CONFIGURATION whose list property {@code extends} holds the
 * configurations they inherit from.
 */
class StubModelConfig implements ModelConfig {

	private static final VersionPickerKind[] MOVING = { VersionPickerKind.LATEST_PUBLISHED, VersionPickerKind.LATEST,
			VersionPickerKind.LATEST_READONLY };

	private final StubModel model;

	StubModelConfig(final StubModel model) {
		this.model = model;
	}

	@Override
	public List<BranchBrowserTO> getBranches(final String domainId) throws ExamException {
		synchronized (model) {
			final List<BranchBrowserTO> result = new ArrayList<>();
			for (final String name : branches(domain(domainId))) {
				final BranchBrowserTO b = BrowserMeta.FACTORY.createBranchBrowserTO();
				b.setId(domainId + ":" + name);
				b.setName(name);
				b.setDomainId(domainId);
				result.add(b);
			}
			return result;
		}
	}

	@Override
	public List<DomainBaselineBrowserTO> getBaselines(final String branchId, final String fromBaselineId,
			final String toBaselineId, final boolean newestFirst) throws ExamException {
		synchronized (model) {
			final String[] parts = branchId.split(":", 2);
			final Element domain = domain(parts[0]);
			if (parts.length < 2 || !branches(domain).contains(parts[1])) {
				throw new ExamException("No branch " + branchId);
			}
			final List<String> ids = baselineIds(domain, parts[1]);
			final int from = fromBaselineId == null ? 0 : ids.indexOf(fromBaselineId);
			final int to = toBaselineId == null ? ids.size() - 1 : ids.indexOf(toBaselineId);
			final List<DomainBaselineBrowserTO> result = new ArrayList<>();
			for (final String id : ids.subList(Math.max(from, 0), Math.max(to + 1, 0))) {
				final DomainBaselineBrowserTO b = BrowserMeta.FACTORY.createDomainBaselineBrowserTO();
				b.setId(id);
				b.setName(baselineName(id));
				final String last = id.substring(id.lastIndexOf(':') + 1);
				b.setBaselineType(ids.indexOf(id) < ids.size() - MOVING.length ? VersionPickerKind.BASELINE
						: VersionPickerKind.valueOf(last));
				result.add(b);
			}
			if (newestFirst) {
				Collections.reverse(result);
			}
			return result;
		}
	}

	private Element domain(final String id) throws ExamException {
		final Element e = model.get(id);
		if (e == null) {
			throw new ExamException("No model domain " + id);
		}
		return e;
	}

	/** @return the names of the domain's branches */
	static List<String> branches(final Element domain) {
		final List<String> names = domain.list("branches");
		return names.isEmpty() ? Collections.singletonList("Main") : names;
	}

	/** @return the IDs of a branch's baselines, oldest first, then of its moving ones */
	static List<String> baselineIds(final Element domain, final String branch) {
		final String branchId = domain.id() + ":" + branch;
		final List<String> ids = new ArrayList<>();
		domain.list("baselines." + branch).forEach(b -> ids.add(branchId + ":" + b));
		for (final VersionPickerKind k : MOVING) {
			ids.add(branchId + ":" + k);
		}
		return ids;
	}

	/** @return the name of a baseline: its own, or e.g. "Latest [Main]" for a moving one; null for null */
	static String baselineName(final String baselineId) {
		if (baselineId == null) {
			return null;
		}
		final String[] parts = baselineId.split(":", 3);
		switch (parts[2]) {
		case "LATEST":
			return "Latest [" + parts[1] + "]";
		case "LATEST_PUBLISHED":
			return "LatestPublished [" + parts[1] + "]";
		case "LATEST_READONLY":
			return "LatestReadonly [" + parts[1] + "]";
		default:
			return parts[2];
		}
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

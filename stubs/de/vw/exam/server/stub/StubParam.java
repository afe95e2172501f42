/* Stand-in for the EXAM model server (not to be had): its Param service over the in-memory model. */
package de.vw.exam.server.stub;

import static de.vw.exam.shared.ws1.basetypes.ElementKind.LEGACY_ADMIN_CASE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.LEGACY_TEST_CASE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.PARAMETER_CLASS;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.PARAMETER_GROUP;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.PARAMETER_SET;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.SEQUENCE_DIAGRAM;

import de.vw.exam.client.rpc.api.Param;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.MainFlowTO;
import de.vw.exam.shared.ws1.base.ParameterGroupTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.types.NameTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The Param service of the stand-in server. A legacy main flow's diagram is the list of test flows it
 * {@code includes}; a parameter set lists the flows it {@code parameterizes}.
 */
class StubParam implements Param {

	private static final Set<String> NOT_COPIED = Set.of("name", "parent", "uuid");

	private final StubModel model;

	StubParam(final StubModel model) {
		this.model = model;
	}

	@Override
	public List<MainFlowTO> convertLegacyMainFlowToMainFlow(final List<String> legacyMainFlowIds, final NameTO name,
			final String parentPackageId, final boolean merge) throws ExamException {
		synchronized (model) {
			final List<StubModel.Element> legacy = new ArrayList<>();
			for (final String id : legacyMainFlowIds) {
				final StubModel.Element e = model.get(id);
				if (e == null || e.kind() != LEGACY_TEST_CASE && e.kind() != LEGACY_ADMIN_CASE) {
					throw new ExamException("No legacy test case or admin case with ID " + id);
				}
				legacy.add(e);
			}
			final StubModel.Element pkg = model.get(parentPackageId);
			if (pkg == null || !ElementKindUtil.PACKAGE_VARIANTS.contains(pkg.kind())) {
				throw new ExamException("No package with ID " + parentPackageId);
			}
			final List<MainFlowTO> result = new ArrayList<>();
			if (merge) {
				final StubModel.Element first = legacy.get(0);
				for (final StubModel.Element e : legacy) {
					if (e.kind() != first.kind()) {
						throw new ExamException("Legacy test cases and legacy admin cases cannot be merged");
					}
					if (!e.list("includes").equals(first.list("includes"))) {
						throw new ExamException(e.name() + " and " + first.name()
								+ " do not have a uniform sequence diagram");
					}
				}
				result.add(convert(legacy, name.getDisplayText(), pkg));
			} else {
				for (final StubModel.Element e : legacy) {
					result.add(convert(List.of(e), e.name() + "_New", pkg));
				}
			}
			return result;
		}
	}

	/** Makes one main flow of the legacy ones, with the first one's properties and all their parameter sets. */
	private MainFlowTO convert(final List<StubModel.Element> legacy, final String name, final StubModel.Element pkg)
			throws ExamException {
		if (model.children(pkg.id()).stream().anyMatch(c -> name.equals(c.name()))) {
			throw new ExamException(pkg.name() + " holds an element called " + name + " already");
		}
		final StubModel.Element first = legacy.get(0);
		final StubModel.Element flow = model.add(
				first.kind() == LEGACY_TEST_CASE ? ElementKind.TEST_CASE : ElementKind.ADMIN_CASE, name, pkg.id());
		first.props().forEach((k, v) -> {
			if (!NOT_COPIED.contains(k)) {
				flow.set(k, v);
			}
		});
		model.add(SEQUENCE_DIAGRAM, name, flow.id());
		for (final StubModel.Element set : model.all()) {
			if (set.kind() == PARAMETER_SET && legacy.stream().anyMatch(e -> set.list("parameterizes").contains(e.id()))) {
				final List<String> flows = set.list("parameterizes");
				flows.add(flow.id());
				set.setList("parameterizes", flows);
			}
		}
		return (MainFlowTO) model.browserTO(flow);
	}

	@Override
	public List<ParameterGroupTO> convertParameterClassToGroup(final List<String> parameterClassIds)
			throws ExamException {
		synchronized (model) {
			final List<StubModel.Element> classes = new ArrayList<>();
			for (final String id : parameterClassIds) {
				final StubModel.Element e = model.get(id);
				if (e == null || e.kind() != PARAMETER_CLASS) {
					throw new ExamException("No parameter class with ID " + id);
				}
				classes.add(e);
			}
			final List<ParameterGroupTO> result = new ArrayList<>();
			for (final StubModel.Element e : classes) {
				e.setKind(PARAMETER_GROUP);
				result.add((ParameterGroupTO) model.browserTO(e));
			}
			return result;
		}
	}
}

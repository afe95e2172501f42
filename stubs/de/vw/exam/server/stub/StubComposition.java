/* Stand-in for the EXAM model server (not to be had): its Composition service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Composition;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubModel.Element;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.composition.CPComposedCallTO;
import de.vw.exam.shared.ws1.composition.CPPackageTO;
import de.vw.exam.shared.ws1.composition.CPTestCaseCompositionCTO;
import de.vw.exam.shared.ws1.devel.TOImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Composition service of the stand-in server. A test case's call tree follows the {@code testFlows} of the test
 * case and of the flows it calls. A call's ID is the called flow's ID, below the first level prefixed with its
 * caller's call ID and "/"; the test case holds the parameter set of a call in {@code parameterSet.<call ID>}. The
 * parameter sets that fit a flow are those of its {@code parameterClass}.
 */
class StubComposition implements Composition {

	private final StubModel model;

	StubComposition(final StubModel model) {
		this.model = model;
	}

	@Override
	public RefContextTO load(final String testCaseId) throws ExamException {
		synchronized (model) {
			final Element tc = model.existing(testCaseId);
			final Set<String> path = new HashSet<>();
			path.add(tc.id());
			final CPTestCaseCompositionCTO cto = TOImpl.create(CPTestCaseCompositionCTO.class);
			cto.setRootCall(call(tc, tc, tc.id(), path));
			final RefContextTO ctx = TOImpl.create(RefContextTO.class);
			ctx.setContextResident(cto);
			return ctx;
		}
	}

	/** @return the call of a flow, with the calls below it; a flow on the path from the root is not called again */
	private CPComposedCallTO call(final Element tc, final Element flow, final String callId, final Set<String> path) {
		final CPComposedCallTO call = TOImpl.create(CPComposedCallTO.class);
		call.setCallID(callId);
		call.setReferredTestFlow(model.browserTO(flow));
		final String ps = tc.get("parameterSet." + callId);
		if (ps != null && model.get(ps) != null) {
			call.setAssignedParameterSet((ParameterSetTO) model.browserTO(model.get(ps)));
		}
		for (final String id : flow.list("testFlows")) {
			final Element called = model.get(id);
			if (called != null && path.add(id)) {
				call.getCalled().add(call(tc, called, flow == tc ? id : callId + "/" + id, path));
				path.remove(id);
			}
		}
		return call;
	}

	@Override
	public List<CPPackageTO> getPossibleParameterSets(final String testFlowId) throws ExamException {
		synchronized (model) {
			final Map<String, CPPackageTO> packages = new LinkedHashMap<>();
			final String parameterClass = model.existing(testFlowId).get("parameterClass");
			for (final Element ps : parameterClass == null ? new ArrayList<Element>()
					: model.children(parameterClass)) {
				if (ps.kind() != ElementKind.PARAMETER_SET) {
					continue;
				}
				Element pkg = model.get(ps.parent());
				while (pkg != null && !ElementKindUtil.PACKAGE_VARIANTS.contains(pkg.kind())) {
					pkg = model.get(pkg.parent());
				}
				if (pkg != null) {
					packages.computeIfAbsent(pkg.id(), id -> model.toTO(model.get(id), CPPackageTO.class))
							.getParameterSets().add((ParameterSetTO) model.browserTO(ps));
				}
			}
			return new ArrayList<>(packages.values());
		}
	}
}

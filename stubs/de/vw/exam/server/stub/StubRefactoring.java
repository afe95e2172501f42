/* Stand-in for the EXAM model server (not to be had): its Refactoring service over the in-memory model. */
package de.vw.exam.server.stub;

import static de.vw.exam.shared.ws1.basetypes.ElementKind.ACTIVITY_DIAGRAM;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.ADMIN_CASE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.IMPLEMENTATION_CLASS;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.INTERFACE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.LEGACY_ADMIN_CASE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.LEGACY_TEST_CASE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.LIBRARY;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.OPERATION_DECLARATION;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.OPERATION_IMPLEMENTATION;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.SEQUENCE_DIAGRAM;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.SYSTEM_CONFIGURATION;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.TEST_ACTIVITY;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.TEST_CASE;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.TEST_LOGIC;
import static de.vw.exam.shared.ws1.basetypes.ElementKind.TEST_SEQUENCE;

import de.vw.exam.client.rpc.api.Refactoring;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.MainFlowBaseTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.TestFlowTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.ImplementationDiagramType;
import de.vw.exam.shared.ws1.basetypes.ImplementationType;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.types.ConvertClassImpactTO;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The Refactoring service of the stand-in server. Conversions keep the element's ID and change its kind. Relations
 * are the list properties {@code extends}, {@code implements} and {@code implementationClass}; a system
 * configuration lists the classes and interfaces it uses in {@code uses}; an implementation diagram or an operation's
 * sequence diagram is a child element.
 */
class StubRefactoring implements Refactoring {

	private static final Set<ElementKind> FLOWS = EnumSet.of(TEST_CASE, ADMIN_CASE, TEST_ACTIVITY, TEST_SEQUENCE);
	private static final Set<ElementKind> MAIN_FLOWS = EnumSet.of(TEST_CASE, ADMIN_CASE, LEGACY_TEST_CASE,
			LEGACY_ADMIN_CASE);
	private static final Set<ElementKind> DOMAINS = EnumSet.of(LIBRARY, TEST_LOGIC);
	private static final Set<ElementKind> CLASSES = EnumSet.of(IMPLEMENTATION_CLASS, INTERFACE);
	private static final List<String> RELATIONS = Arrays.asList("extends", "implements", "implementationClass");

	private final StubModel model;

	StubRefactoring(final StubModel model) {
		this.model = model;
	}

	/** @return the element, which must be of one of the kinds, as must the target kind, other than its own */
	private StubModel.Element convertible(final String id, final Set<ElementKind> kinds, final ElementKind target)
			throws ExamException {
		final StubModel.Element e = model.get(id);
		if (e == null || !kinds.contains(e.kind())) {
			throw new ExamException("No element with ID " + id + " of the kinds " + kinds);
		}
		if (!kinds.contains(target) || target == e.kind()) {
			throw new ExamException(e.name() + " cannot be converted into " + target);
		}
		return e;
	}

	/** @return the element, which must be convertible ({@link #convertible}), after it took the target kind */
	private ModelElementTO convertKind(final String id, final Set<ElementKind> kinds, final ElementKind target)
			throws ExamException {
		synchronized (model) {
			final StubModel.Element e = convertible(id, kinds, target);
			e.setKind(target);
			return model.browserTO(e);
		}
	}

	@Override
	public ModelElementTO convertTestFlowType(final ElementKind target, final TestFlowTO flow) throws ExamException {
		return convertKind(flow.getId(), FLOWS, target);
	}

	@Override
	public ModelElementTO convertDomain(final ElementKind target, final String elementId) throws ExamException {
		return convertKind(elementId, DOMAINS, target);
	}

	@Override
	public ModelElementTO convertDiagramType(final ImplementationDiagramType target, final MainFlowBaseTO mainFlow)
			throws ExamException {
		synchronized (model) {
			final StubModel.Element e = model.get(mainFlow.getId());
			if (e == null || !MAIN_FLOWS.contains(e.kind())) {
				throw new ExamException("No main flow with ID " + mainFlow.getId());
			}
			final ElementKind kind = target == ImplementationDiagramType.SD ? SEQUENCE_DIAGRAM : ACTIVITY_DIAGRAM;
			final StubModel.Element diagram = model.children(e.id()).stream()
					.filter(c -> c.kind() == SEQUENCE_DIAGRAM || c.kind() == ACTIVITY_DIAGRAM).findFirst()
					.orElseGet(() -> model.add(kind, e.name(), e.id()));
			diagram.setKind(kind);
			return model.browserTO(e);
		}
	}

	@Override
	public ConvertClassImpactTO calculateConvertClassImpact(final ElementKind target, final String elementId)
			throws ExamException {
		synchronized (model) {
			final StubModel.Element e = convertible(elementId, CLASSES, target);
			final ConvertClassImpactTO impact = TOImpl.create(ConvertClassImpactTO.class);
			int relations = 0;
			for (final String relation : RELATIONS) {
				relations += e.list(relation).size();
				for (final StubModel.Element other : model.all()) {
					relations += other.list(relation).contains(e.id()) ? 1 : 0;
				}
			}
			impact.setNumRelations(relations);
			impact.setNumUsedInSysConfig((int) model.all().stream()
					.filter(c -> c.kind() == SYSTEM_CONFIGURATION && c.list("uses").contains(e.id())).count());
			return impact;
		}
	}

	@Override
	public ModelElementTO convertClass(final ElementKind target, final String elementId) throws ExamException {
		synchronized (model) {
			final StubModel.Element e = convertible(elementId, CLASSES, target);
			for (final StubModel.Element other : model.all()) {
				for (final String relation : RELATIONS) {
					final List<String> refs = other.list(relation);
					refs.remove(e.id());
					other.setList(relation, other == e ? List.of() : refs);
				}
				if (other.kind() == SYSTEM_CONFIGURATION) {
					final List<String> uses = other.list("uses");
					uses.remove(e.id());
					other.setList("uses", uses);
				}
			}
			for (final StubModel.Element op : model.children(e.id())) {
				if (op.kind() == OPERATION_IMPLEMENTATION && target == INTERFACE) {
					op.setKind(OPERATION_DECLARATION);
					op.set("implementationType", null);
					op.set("body", null);
					model.children(op.id()).stream().filter(c -> c.kind() == SEQUENCE_DIAGRAM)
							.forEach(c -> model.remove(c.id()));
				} else if (op.kind() == OPERATION_DECLARATION && target == IMPLEMENTATION_CLASS) {
					op.setKind(OPERATION_IMPLEMENTATION);
					op.set("implementationType", ImplementationType.PYTHON.getLiteral());
				}
			}
			e.setKind(target);
			return model.browserTO(e);
		}
	}

	@Override
	public ModelElementTO convertOperationImplType(final String operationId, final ImplementationType target)
			throws ExamException {
		synchronized (model) {
			final StubModel.Element op = model.get(operationId);
			if (op == null || op.kind() != OPERATION_IMPLEMENTATION) {
				throw new ExamException("No operation implementation with ID " + operationId);
			}
			if (target.getLiteral().equals(op.get("implementationType"))) {
				throw new ExamException(op.name() + " is implemented by " + target + " already");
			}
			op.set("implementationType", target.getLiteral());
			if (target == ImplementationType.SD) {
				op.set("body", null);
				model.add(SEQUENCE_DIAGRAM, op.name(), op.id());
			} else {
				model.children(op.id()).stream().filter(c -> c.kind() == SEQUENCE_DIAGRAM)
						.forEach(c -> model.remove(c.id()));
			}
			return model.browserTO(op);
		}
	}
}

/* Stand-in for the EXAM model server (not to be had): its Properties service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubModel.Element;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RelationKind;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.properties.ArgumentDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.AttributeDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.DomainRelationItemTO;
import de.vw.exam.shared.ws1.properties.DomainRelationTO;
import de.vw.exam.shared.ws1.properties.InterfaceDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.LiteralDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.MainFlowDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.MemberListPropertiesTO;
import de.vw.exam.shared.ws1.properties.OperationArgumentPropertiesTO;
import de.vw.exam.shared.ws1.properties.OperationArgumentsPropertiesTO;
import de.vw.exam.shared.ws1.properties.OperationDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.RelationPropertiesCTO;
import de.vw.exam.shared.ws1.properties.RelationTO;
import de.vw.exam.shared.ws1.properties.TestCaseDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.TestFlowDetailsPropertiesTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The Properties service of the stand-in server. Details are element properties named as the details TO's
 * properties; members are in model order; relations are the list properties
 * {@code includes}, {@code parameterizes}, {@code extends}, {@code implements}, {@code implementationClass} and
 * {@code dependencies} (with {@code dependency.<domain id> = <min baseline id>,<max baseline id>}).
 */
class StubProperties implements Properties {

	/** The details TO of each element kind that has details. */
	private static final Map<ElementKind, Class<? extends DetailsPropertiesTO>> DETAILS = new EnumMap<>(
			ElementKind.class);

	/** The list property of each relation kind, besides the domain dependencies. */
	private static final Map<RelationKind, String> RELATIONS = new EnumMap<>(RelationKind.class);

	private static final Set<ElementKind> ATTRIBUTES = EnumSet.of(ElementKind.ATTRIBUTE, ElementKind.ENUM_LITERAL);

	private static final Set<ElementKind> OPERATIONS = EnumSet.of(ElementKind.OPERATION_DECLARATION,
			ElementKind.OPERATION_IMPLEMENTATION, ElementKind.ARTIFICIAL_OPERATION);

	static {
		DETAILS.put(ElementKind.TEST_CASE, TestCaseDetailsPropertiesTO.class);
		DETAILS.put(ElementKind.LEGACY_TEST_CASE, TestCaseDetailsPropertiesTO.class);
		DETAILS.put(ElementKind.LEGACY_ADMIN_CASE, TestCaseDetailsPropertiesTO.class);
		DETAILS.put(ElementKind.ADMIN_CASE, MainFlowDetailsPropertiesTO.class);
		DETAILS.put(ElementKind.TEST_ACTIVITY, TestFlowDetailsPropertiesTO.class);
		DETAILS.put(ElementKind.TEST_SEQUENCE, TestFlowDetailsPropertiesTO.class);
		for (final ElementKind k : OPERATIONS) {
			DETAILS.put(k, OperationDetailsPropertiesTO.class);
		}
		DETAILS.put(ElementKind.ARGUMENT, ArgumentDetailsPropertiesTO.class);
		DETAILS.put(ElementKind.ATTRIBUTE, AttributeDetailsPropertiesTO.class);
		DETAILS.put(ElementKind.ENUM_LITERAL, LiteralDetailsPropertiesTO.class);
		DETAILS.put(ElementKind.INTERFACE, InterfaceDetailsPropertiesTO.class);
		RELATIONS.put(RelationKind.INCLUDE, "includes");
		RELATIONS.put(RelationKind.PARAMETERIZE, "parameterizes");
		RELATIONS.put(RelationKind.INHERITANCE, "extends");
		RELATIONS.put(RelationKind.IMPLEMENTS, "implements");
		RELATIONS.put(RelationKind.IMPLEMENTATION_CLASS, "implementationClass");
	}

	private final StubModel model;

	StubProperties(final StubModel model) {
		this.model = model;
	}

	@Override
	public DetailsPropertiesTO loadDetails(final ModelElementTO element) throws ExamException {
		synchronized (model) {
			final Element e = element(element.getId());
			final Class<? extends DetailsPropertiesTO> type = DETAILS.get(e.kind());
			if (type == null) {
				throw new ExamException("A " + e.kind() + " has no details");
			}
			final DetailsPropertiesTO to = TOImpl.create(type);
			for (final Method m : type.getMethods()) {
				final String value = m.getName().startsWith("set") && m.getParameterCount() == 1
						? e.get(property(m.getName())) : null;
				if (value != null) {
					TOImpl.values(to).put(property(m.getName()), fromModel(value, m.getParameterTypes()[0]));
				}
			}
			to.setId(e.id());
			if (to instanceof OperationDetailsPropertiesTO) {
				((OperationDetailsPropertiesTO) to).setSignature(ers(signature(e)));
			}
			return to;
		}
	}

	@Override
	public DetailsPropertiesTO saveDetails(final DetailsPropertiesTO details) throws ExamException {
		synchronized (model) {
			final Element e = element(details.getId());
			if (!DETAILS.get(e.kind()).isInstance(details)) {
				throw new ExamException("Not the details of a " + e.kind());
			}
			TOImpl.values(details).forEach((k, v) -> {
				if (!k.equals("id") && !k.equals("signature")) {
					e.set(k, toModel(v));
				}
			});
			return loadDetails(model.toTO(e, ModelElementTO.class));
		}
	}

	@Override
	public MemberListPropertiesTO loadAttributes(final ModelElementTO owner) throws ExamException {
		return members(owner.getId(), ATTRIBUTES);
	}

	@Override
	public MemberListPropertiesTO sortAttributes(final List<String> sortedIds, final String ownerId)
			throws ExamException {
		sort(sortedIds, ownerId, ATTRIBUTES);
		return members(ownerId, ATTRIBUTES);
	}

	@Override
	public MemberListPropertiesTO loadOperations(final ModelElementTO owner) throws ExamException {
		return members(owner.getId(), OPERATIONS);
	}

	@Override
	public MemberListPropertiesTO sortOperations(final List<String> sortedIds, final String ownerId)
			throws ExamException {
		sort(sortedIds, ownerId, OPERATIONS);
		return members(ownerId, OPERATIONS);
	}

	@Override
	public OperationArgumentsPropertiesTO loadOperationArguments(final ModelElementTO operation)
			throws ExamException {
		synchronized (model) {
			final OperationArgumentsPropertiesTO to = TOImpl.create(OperationArgumentsPropertiesTO.class);
			to.setId(element(operation.getId()).id());
			for (final Element a : sorted(operation.getId(), EnumSet.of(ElementKind.ARGUMENT))) {
				to.getArguments().add(model.toTO(a, OperationArgumentPropertiesTO.class));
			}
			return to;
		}
	}

	@Override
	public OperationArgumentsPropertiesTO sortOperationArguments(final List<String> sortedArgumentIds,
			final String operationId) throws ExamException {
		sort(sortedArgumentIds, operationId, EnumSet.of(ElementKind.ARGUMENT));
		return loadOperationArguments(model.toTO(element(operationId), ModelElementTO.class));
	}

	@Override
	public RelationPropertiesCTO loadRelations(final ModelElementTO element) throws ExamException {
		synchronized (model) {
			final Element e = element(element.getId());
			final RelationPropertiesCTO cto = TOImpl.create(RelationPropertiesCTO.class);
			cto.setId(e.id());
			for (final Map.Entry<RelationKind, String> r : RELATIONS.entrySet()) {
				cto.getRelations().add(relation(r.getKey(), false, referenced(e.list(r.getValue()))));
				cto.getRelations().add(relation(r.getKey(), true, referencing(e, r.getValue())));
			}
			final DomainRelationTO dependencies = TOImpl.create(DomainRelationTO.class);
			dependencies.setRelation(RelationKind.DOMAIN_DEPENDENCY);
			for (final BrowserElementTO d : referenced(e.list("dependencies"))) {
				final DomainRelationItemTO item = TOImpl.create(DomainRelationItemTO.class);
				item.setReferenced(d);
				final List<String> range = e.list("dependency." + d.getId());
				if (range.size() == 2) {
					item.setMinBaselineId(range.get(0));
					item.setMinBaselineName(StubModelConfig.baselineName(range.get(0)));
					item.setMaxBaselineId(range.get(1));
					item.setMaxBaselineName(StubModelConfig.baselineName(range.get(1)));
				}
				dependencies.getReferencedDomains().add(item);
			}
			cto.getRelations().add(dependencies);
			cto.getRelations().add(relation(RelationKind.DOMAIN_DEPENDENCY, true, referencing(e, "dependencies")));
			return cto;
		}
	}

	@Override
	public void saveDomainRelation(final String elementId, final DomainRelationItemTO item) throws ExamException {
		synchronized (model) {
			final String domainId = item.getReferenced().getId();
			setRange(elementId, domainId, item.getMinBaselineId(), item.getMaxBaselineId());
		}
	}

	@Override
	public void editDomainRelationBaselines(final String elementId, final List<String> domainIds,
			final VersionPickerKind min, final VersionPickerKind max) throws ExamException {
		synchronized (model) {
			for (final String d : domainIds) {
				setRange(elementId, d, d + ":Main:" + min, d + ":Main:" + max);
			}
		}
	}

	/** Sets the baseline range of a dependency, after checking that both baselines are the domain's. */
	private void setRange(final String elementId, final String domainId, final String min, final String max)
			throws ExamException {
		final Element e = element(elementId);
		if (!e.list("dependencies").contains(domainId)) {
			throw new ExamException(e.name() + " does not depend on " + domainId);
		}
		final Set<String> baselines = new HashSet<>();
		for (final String branch : StubModelConfig.branches(element(domainId))) {
			baselines.addAll(StubModelConfig.baselineIds(element(domainId), branch));
		}
		if (!baselines.contains(min) || !baselines.contains(max)) {
			throw new ExamException("Not baselines of " + domainId + ": " + min + ", " + max);
		}
		e.set("dependency." + domainId, min + "," + max);
	}

	private MemberListPropertiesTO members(final String ownerId, final Set<ElementKind> kinds) throws ExamException {
		synchronized (model) {
			final MemberListPropertiesTO to = TOImpl.create(MemberListPropertiesTO.class);
			to.setId(element(ownerId).id());
			for (final Element m : sorted(ownerId, kinds)) {
				to.getMembers().add(model.browserTO(m));
			}
			return to;
		}
	}

	/** @return the element's children of the kinds, in model order */
	private List<Element> sorted(final String parentId, final Set<ElementKind> kinds) {
		return model.children(parentId).stream().filter(c -> kinds.contains(c.kind())).collect(Collectors.toList());
	}

	/** Puts the members in the given order, which must name each member once. */
	private void sort(final List<String> sortedIds, final String ownerId, final Set<ElementKind> kinds)
			throws ExamException {
		synchronized (model) {
			final List<String> ids = sorted(element(ownerId).id(), kinds).stream().map(Element::id)
					.collect(Collectors.toList());
			if (sortedIds.size() != ids.size() || !new HashSet<>(sortedIds).equals(new HashSet<>(ids))) {
				throw new ExamException("Not the members of " + ownerId + ": " + sortedIds);
			}
			sortedIds.forEach(model::moveToEnd);
		}
	}

	private static RelationTO relation(final RelationKind kind, final boolean incoming,
			final List<BrowserElementTO> referenced) {
		final RelationTO r = TOImpl.create(RelationTO.class);
		r.setRelation(kind);
		r.setIncoming(incoming);
		r.getReferenced().addAll(referenced);
		return r;
	}

	/** @return the elements with those IDs, by name */
	private List<BrowserElementTO> referenced(final List<String> ids) {
		return ids.stream().map(model::get).filter(e -> e != null).sorted(byName()).map(model::browserTO)
				.collect(Collectors.toList());
	}

	/** @return the elements whose list property holds the element's ID, by name */
	private List<BrowserElementTO> referencing(final Element e, final String property) {
		return model.all().stream().filter(o -> o.list(property).contains(e.id())).sorted(byName())
				.map(model::browserTO).collect(Collectors.toList());
	}

	private static Comparator<Element> byName() {
		return Comparator.comparing(Element::name, String.CASE_INSENSITIVE_ORDER);
	}

	/** @return an operation's signature: its name and its arguments with their types */
	private String signature(final Element operation) {
		return operation.name() + "(" + sorted(operation.id(), EnumSet.of(ElementKind.ARGUMENT)).stream()
				.map(a -> a.name() + (a.get("dataType") == null ? "" : ": " + a.get("dataType")))
				.collect(Collectors.joining(", ")) + ")";
	}

	private Element element(final String id) throws ExamException {
		final Element e = model.get(id);
		if (e == null) {
			throw new ExamException("No element " + id);
		}
		return e;
	}

	/** @return a referencing string of a plain text */
	static ExpandedReferencingStringTO ers(final String text) {
		final ExpandedReferencingStringTO ers = TOImpl.create(ExpandedReferencingStringTO.class);
		ers.setDisplayText(text);
		return ers;
	}

	private static String property(final String setter) {
		return Character.toLowerCase(setter.charAt(3)) + setter.substring(4);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object fromModel(final String value, final Class<?> type) {
		if (type == boolean.class) {
			return Boolean.valueOf(value);
		} else if (type.isEnum()) {
			return Enum.valueOf((Class<Enum>) type, value);
		}
		return type == ExpandedReferencingStringTO.class ? ers(value) : value;
	}

	private static String toModel(final Object value) {
		final Object v = value instanceof ExpandedReferencingStringTO
				? ((ExpandedReferencingStringTO) value).getDisplayText() : value;
		return v == null || v.toString().isEmpty() ? null : v.toString();
	}
}

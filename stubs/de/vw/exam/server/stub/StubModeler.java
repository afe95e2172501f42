/* Stand-in for the EXAM model server (not to be had): its Modeler service over the in-memory model. */
package de.vw.exam.server.stub;

import static de.vw.exam.shared.ws1.basetypes.ElementKind.*;

import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubModel.Element;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.ImplementationDiagramType;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.create.CreateAdminCaseTO;
import de.vw.exam.shared.ws1.create.CreateArgumentTO;
import de.vw.exam.shared.ws1.create.CreateAttributeTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;
import de.vw.exam.shared.ws1.create.CreateEnumTO;
import de.vw.exam.shared.ws1.create.CreateImplementationClassTO;
import de.vw.exam.shared.ws1.create.CreateInterfaceTO;
import de.vw.exam.shared.ws1.create.CreateLegacyAdminCaseTO;
import de.vw.exam.shared.ws1.create.CreateLegacyTestCaseTO;
import de.vw.exam.shared.ws1.create.CreateLibModuleTO;
import de.vw.exam.shared.ws1.create.CreateLiteralTO;
import de.vw.exam.shared.ws1.create.CreateOperationTO;
import de.vw.exam.shared.ws1.create.CreateTagValueTO;
import de.vw.exam.shared.ws1.create.CreateTestActivityTO;
import de.vw.exam.shared.ws1.create.CreateTestCaseBaseTO;
import de.vw.exam.shared.ws1.create.CreateTestCaseTO;
import de.vw.exam.shared.ws1.create.CreateTestSequenceTO;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.properties.RelationPropertiesCTO;
import de.vw.exam.shared.ws1.properties.RelationTO;
import de.vw.exam.shared.ws1.types.TestCaseDurationInfoByFullNameTO;
import de.vw.exam.shared.ws1.types.TestCaseDurationInfoTO;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The Modeler service of the stand-in server. A new element keeps the scalar values of its create transfer object as
 * properties of the same names, except: {@code group} as {@code interfaceGroup}, {@code pyType} as {@code dataType},
 * a default literal as {@code defaultLiteral} (with its name as {@code defaultValue} and its enum's as
 * {@code enumType}); parent classes and interfaces in {@code extends}, implemented interfaces in {@code implements};
 * its stereotypes in {@code stereotypes} and tag values in {@code tag.<tag definition ID>}. A parameter set lists
 * the flows it parameterizes in {@code parameterizes}; a new argument is put at its position among its siblings.
 * Relations are list properties of the model's elements: {@code extends} (elements of the same kind it inherits from),
 * {@code implements} (interfaces a class implements) and {@code dependencies} (libraries a test logic or library
 * depends on).
 * A test case keeps its duration in {@code duration}.
 */
class StubModeler implements Modeler {

	/** The kind each create transfer object creates, the most special first. */
	private static final Map<Class<?>, ElementKind> KINDS = new LinkedHashMap<>();

	/** The create transfer object's values that are not kept as they are. */
	private static final List<String> SPECIAL = List.of("containerElementId", "name", "stereotypeIds", "tagValues",
			"parameterizedByIds", "baseInterfaceIds", "baseClassIds", "implementedInterfaceIds", "position", "type",
			"group", "pyType", "defaultLiteralId");

	static {
		KINDS.put(CreateTestCaseTO.class, TEST_CASE);
		KINDS.put(CreateLegacyTestCaseTO.class, LEGACY_TEST_CASE);
		KINDS.put(CreateLegacyAdminCaseTO.class, LEGACY_ADMIN_CASE);
		KINDS.put(CreateAdminCaseTO.class, ADMIN_CASE);
		KINDS.put(CreateTestActivityTO.class, TEST_ACTIVITY);
		KINDS.put(CreateTestSequenceTO.class, TEST_SEQUENCE);
		KINDS.put(CreateInterfaceTO.class, INTERFACE);
		KINDS.put(CreateImplementationClassTO.class, IMPLEMENTATION_CLASS);
		KINDS.put(CreateEnumTO.class, ENUM);
		KINDS.put(CreateLiteralTO.class, ENUM_LITERAL);
		KINDS.put(CreateAttributeTO.class, ATTRIBUTE);
		KINDS.put(CreateArgumentTO.class, ARGUMENT);
		KINDS.put(CreateLibModuleTO.class, LIB_MODULE);
	}

	private final StubModel model;

	StubModeler(final StubModel model) {
		this.model = model;
	}

	@Override
	public PackageTO getRootPackage() {
		synchronized (model) {
			return (PackageTO) model.browserTO(model.root());
		}
	}

	@Override
	public List<BrowserElementTO> getChildren(final ModelElementTO parent) throws ExamException {
		synchronized (model) {
			return model.children(model.existing(parent.getId()).id()).stream().map(model::browserTO)
					.collect(Collectors.toList());
		}
	}

	@Override
	public BrowserElementTO getParent(final ModelElementTO element) throws ExamException {
		synchronized (model) {
			final StubModel.Element parent = model.get(model.existing(element.getId()).parent());
			return parent == null ? null : model.browserTO(parent);
		}
	}

	@Override
	public List<BrowserElementTO> findById(final List<String> ids) {
		return find(ids, model::get);
	}

	@Override
	public List<BrowserElementTO> findByUuid(final List<String> uuids) {
		return find(uuids, model::byUuid);
	}

	private List<BrowserElementTO> find(final List<String> keys, final Function<String, StubModel.Element> lookup) {
		synchronized (model) {
			return keys.stream().map(lookup).filter(Objects::nonNull).map(model::browserTO)
					.collect(Collectors.toList());
		}
	}

	@Override
	public List<BrowserElementTO> findByFullname(final String fullname) {
		final String regex = fullname.chars().mapToObj(c -> c == '*' ? ".*" : c == '?' ? "."
				: Pattern.quote(String.valueOf((char) c))).collect(Collectors.joining());
		final Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		synchronized (model) {
			return model.all().stream().filter(e -> e.parent() != null && p.matcher(model.fullname(e)).matches())
					.map(model::browserTO).collect(Collectors.toList());
		}
	}

	@Override
	public BrowserElementTO createElement(final CreateElementTO create) throws ExamException {
		final ElementKind kind = kindOf(create);
		final String name = create.getName();
		synchronized (model) {
			final StubModel.Element container = model.get(create.getContainerElementId());
			if (container == null || !containerKinds(kind).contains(container.kind())) {
				throw new ExamException("A " + kind + " cannot be created in " + create.getContainerElementId());
			}
			if (name == null || name.isBlank()) {
				throw new ExamException("The new element has no name.");
			}
			if (model.children(container.id()).stream().anyMatch(c -> name.equals(c.name()))) {
				throw new ExamException(container.name() + " already holds an element named " + name + ".");
			}
			final List<String> referenced = references(create);
			for (final String id : referenced) {
				if (model.get(id) == null) {
					throw new ExamException("No element " + id);
				}
			}
			final StubModel.Element e = model.add(kind, name, container.id());
			TOImpl.values(create).forEach((k, v) -> {
				if (!SPECIAL.contains(k) && !(v instanceof List<?>) && v != null && !v.toString().isEmpty()) {
					e.set(k, v.toString());
				}
			});
			final List<String> stereotypes = e.list("stereotypes");
			create.getStereotypeIds().stream().filter(id -> !stereotypes.contains(id)).forEach(stereotypes::add);
			if (create instanceof CreateInterfaceTO) {
				e.set("interfaceGroup", emptyToNull(((CreateInterfaceTO) create).getGroup()));
				e.setList("extends", ((CreateInterfaceTO) create).getBaseInterfaceIds());
			} else if (create instanceof CreateImplementationClassTO) {
				e.setList("extends", ((CreateImplementationClassTO) create).getBaseClassIds());
				e.setList("implements", ((CreateImplementationClassTO) create).getImplementedInterfaceIds());
			} else if (create instanceof CreateAttributeTO) {
				setType(e, ((CreateAttributeTO) create).getPyType(), ((CreateAttributeTO) create).getDefaultLiteralId());
			} else if (create instanceof CreateArgumentTO) {
				setType(e, ((CreateArgumentTO) create).getPyType(), ((CreateArgumentTO) create).getDefaultLiteralId());
				final List<StubModel.Element> arguments = model.children(container.id()).stream()
						.filter(c -> c.kind() == ARGUMENT && c != e).collect(Collectors.toList());
				final int position = ((CreateArgumentTO) create).getPosition();
				arguments.subList(Math.max(0, Math.min(position, arguments.size())), arguments.size())
						.forEach(a -> model.moveToEnd(a.id()));
			}
			for (final String setId : parameterizedBy(create)) {
				final List<String> flows = model.get(setId).list("parameterizes");
				flows.add(e.id());
				model.get(setId).setList("parameterizes", flows);
			}
			if (create instanceof CreateTestCaseBaseTO) {
				for (final CreateTagValueTO tv : ((CreateTestCaseBaseTO) create)
						.getTagValues()) {
					final StubModel.Element tagDef = model.get(tv.getTagDefId());
					if (tagDef != null && !stereotypes.contains(tagDef.parent())) {
						stereotypes.add(tagDef.parent());
					}
					e.set("tag." + tv.getTagDefId(), tv.getValue() == null ? null : emptyToNull(tv.getValue().toString()));
				}
			}
			e.setList("stereotypes", stereotypes);
			if (create instanceof CreateAdminCaseTO && ((CreateAdminCaseTO) create).getDiagramType() != null) {
				model.add(((CreateAdminCaseTO) create).getDiagramType() == ImplementationDiagramType.AD ? ACTIVITY_DIAGRAM
						: SEQUENCE_DIAGRAM, name, e.id());
			}
			return model.browserTO(e);
		}
	}

	private static ElementKind kindOf(final CreateElementTO create) throws ExamException {
		if (create instanceof CreateOperationTO) {
			final ElementKind type = ((CreateOperationTO) create).getType();
			if (type != OPERATION_DECLARATION && type != OPERATION_IMPLEMENTATION) {
				throw new ExamException("No operation kind: " + type);
			}
			return type;
		}
		for (final Map.Entry<Class<?>, ElementKind> k : KINDS.entrySet()) {
			if (k.getKey().isInstance(create)) {
				return k.getValue();
			}
		}
		throw new ExamException("Cannot create " + create);
	}

	/** @return the kinds of the containers an element of the kind can be created in */
	private static Set<ElementKind> containerKinds(final ElementKind kind) {
		switch (kind) {
		case ENUM_LITERAL:
			return EnumSet.of(ENUM);
		case ATTRIBUTE:
		case OPERATION_IMPLEMENTATION:
			return EnumSet.of(IMPLEMENTATION_CLASS);
		case OPERATION_DECLARATION:
			return EnumSet.of(INTERFACE);
		case ARGUMENT:
			return ElementKindUtil.ELEMENT_OPERATION;
		default:
			return ElementKindUtil.PACKAGE_VARIANTS;
		}
	}

	/** @return the IDs of the elements the new element refers to */
	private static List<String> references(final CreateElementTO create) {
		final List<String> ids = new ArrayList<>(create.getStereotypeIds());
		ids.addAll(parameterizedBy(create));
		if (create instanceof CreateInterfaceTO) {
			ids.addAll(((CreateInterfaceTO) create).getBaseInterfaceIds());
		} else if (create instanceof CreateImplementationClassTO) {
			ids.addAll(((CreateImplementationClassTO) create).getBaseClassIds());
			ids.addAll(((CreateImplementationClassTO) create).getImplementedInterfaceIds());
		}
		return ids;
	}

	private static List<String> parameterizedBy(final CreateElementTO create) {
		if (create instanceof CreateLegacyTestCaseTO) {
			return ((CreateLegacyTestCaseTO) create).getParameterizedByIds();
		} else if (create instanceof CreateLegacyAdminCaseTO) {
			return ((CreateLegacyAdminCaseTO) create).getParameterizedByIds();
		} else if (create instanceof CreateTestActivityTO) {
			return ((CreateTestActivityTO) create).getParameterizedByIds();
		} else if (create instanceof CreateTestSequenceTO) {
			return ((CreateTestSequenceTO) create).getParameterizedByIds();
		}
		return List.of();
	}

	private void setType(final StubModel.Element e, final Object pyType, final String literalId) {
		e.set("dataType", pyType == null ? null : pyType.toString());
		final StubModel.Element literal = model.get(literalId);
		if (literal != null) {
			e.set("defaultLiteral", literal.id());
			e.set("defaultValue", literal.name());
			e.set("enumType", model.get(literal.parent()).name());
		}
	}

	private static String emptyToNull(final String s) {
		return s == null || s.isEmpty() ? null : s;
	}

	@Override
	public RefContextTO getInheritanceTree(final BooleanOrNull subtypes, final String id) throws ExamException {
		synchronized (model) {
			return tree(id, subtypes == BooleanOrNull.TRUE
					? e -> concat(referrers(model, e, "extends"), referrers(model, e, "implements"))
					: e -> concat(refs(model, e, "extends"), refs(model, e, "implements")));
		}
	}

	@Override
	public RefContextTO getDependencyTree(final BooleanOrNull dependencies, final String id) throws ExamException {
		synchronized (model) {
			return tree(id, dependencies == BooleanOrNull.TRUE ? e -> refs(model, e, "dependencies")
					: e -> referrers(model, e, "dependencies"));
		}
	}

	private RefContextTO tree(final String id, final Function<Element, List<Element>> related) throws ExamException {
		final Element e = model.existing(id);
		final RelationPropertiesCTO cto = model.toTO(e, RelationPropertiesCTO.class);
		final Set<String> path = new HashSet<>();
		path.add(id);
		cto.getRelations().addAll(relations(e, related, path));
		final RefContextTO ctx = TOImpl.create(RefContextTO.class);
		ctx.setContextResident(cto);
		return ctx;
	}

	/**
	 * One relation per related element: the element, and its own relations unless it is on the path from the root
	 * already (a cycle, where it stays a leaf).
	 */
	private List<RelationTO> relations(final Element e, final Function<Element, List<Element>> related,
			final Set<String> path) {
		final List<RelationTO> ret = new ArrayList<>();
		for (final Element r : related.apply(e)) {
			final RelationTO rel = TOImpl.create(RelationTO.class);
			rel.getReferenced().add(model.browserTO(r));
			if (path.add(r.id())) {
				rel.getNextLevel().addAll(relations(r, related, path));
				path.remove(r.id());
			}
			ret.add(rel);
		}
		return ret;
	}

	/** @return the elements whose IDs the element's list property holds */
	static List<Element> refs(final StubModel model, final Element e, final String key) {
		return e.list(key).stream().map(model::get).filter(Objects::nonNull).collect(Collectors.toList());
	}

	/** @return the elements whose list property holds the element's ID */
	static List<Element> referrers(final StubModel model, final Element e, final String key) {
		return model.all().stream().filter(x -> x.list(key).contains(e.id())).collect(Collectors.toList());
	}

	private static List<Element> concat(final List<Element> a, final List<Element> b) {
		a.addAll(b);
		return a;
	}

	@Override
	public byte[] downloadAttachment(final String elementId) throws ExamException {
		synchronized (model) {
			final StubModel.Element e = model.get(elementId);
			if (e == null) {
				throw new ExamException("No element " + elementId);
			}
			final String content = e.get("content");
			return content == null ? new byte[0] : Base64.getDecoder().decode(content);
		}
	}

	@Override
	public void uploadAttachment(final String elementId, final String localPath) throws ExamException {
		final byte[] content;
		try {
			content = Files.readAllBytes(Paths.get(localPath));
		} catch (final IOException e) {
			throw new ExamException("Cannot read " + localPath, e);
		}
		synchronized (model) {
			final StubModel.Element e = model.get(elementId);
			if (e == null) {
				throw new ExamException("No element " + elementId);
			}
			final String fileName = Paths.get(localPath).getFileName().toString();
			e.set("fileName", fileName);
			e.set("fileType", fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : null);
			e.set("content", Base64.getEncoder().encodeToString(content));
		}
	}

	@Override
	public int importTestCaseDurations(final List<TestCaseDurationInfoTO> durations) {
		return StubOperations.start(op -> {
			final List<String> unknown = new ArrayList<>();
			int set = 0;
			synchronized (model) {
				for (final TestCaseDurationInfoTO d : durations) {
					final String fullname = ((TestCaseDurationInfoByFullNameTO) d).getFullname();
					final Element e = model.byFullname(fullname);
					if (e == null || e.kind() != ElementKind.TEST_CASE && e.kind() != ElementKind.LEGACY_TEST_CASE) {
						unknown.add(fullname);
					} else {
						e.set("duration", d.getDuration());
						set++;
					}
				}
			}
			return "Durations set: " + set + (unknown.isEmpty() ? "" : "\nUnknown test cases: " + String.join(", ", unknown));
		});
	}

	/** Each variant is named after the test case and its parameter set; the call's assignment is {@code parameterSet.<call ID>}. */
	@Override
	public void createTestCaseVariants(final LegacyTestCaseTO testCase, final String callID,
			final List<ParameterSetTO> parameterSets) throws ExamException {
		synchronized (model) {
			final Element tc = model.existing(testCase.getId());
			for (final ParameterSetTO ps : parameterSets) {
				final Element variant = model.add(tc.kind(), tc.name() + "_" + ps.getName().getDisplayText(), tc.parent());
				tc.props().forEach((k, v) -> {
					if (!k.equals("uuid") && !k.equals("name") && !k.equals("parent")) {
						variant.set(k, v);
					}
				});
				variant.set("parameterSet." + callID, ps.getId());
			}
		}
	}
}

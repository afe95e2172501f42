/* Stand-in for the EXAM model server (not to be had): its Modeler service over the in-memory model. */
package de.vw.exam.server.stub;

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
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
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
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The Modeler service of the stand-in server.
 * Relations are list properties of the model's elements: {@code extends} (elements of the same kind it inherits from),
 * {@code implements} (interfaces a class implements) and {@code dependencies} (libraries a test logic or library
 * depends on).
 * A test case keeps its duration in {@code duration}.
 */
class StubModeler implements Modeler {

	private final StubModel model;

	StubModeler(final StubModel model) {
		this.model = model;
	}

	/** @return the model's element with the TO's ID */
	private StubModel.Element element(final ModelElementTO to) throws ExamException {
		final StubModel.Element e = model.get(to.getId());
		if (e == null) {
			throw new ExamException("No element with ID " + to.getId());
		}
		return e;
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
			return model.children(element(parent).id()).stream().map(model::browserTO).collect(Collectors.toList());
		}
	}

	@Override
	public BrowserElementTO getParent(final ModelElementTO element) throws ExamException {
		synchronized (model) {
			final StubModel.Element parent = model.get(element(element).parent());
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
		final Element e = model.get(id);
		if (e == null) {
			throw new ExamException("No element with ID " + id);
		}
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
			e.set("fileName", Paths.get(localPath).getFileName().toString());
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
			final Element tc = element(testCase);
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

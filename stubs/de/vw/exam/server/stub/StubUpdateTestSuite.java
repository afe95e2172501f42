/* Stand-in for the EXAM model server (not to be had): its UpdateTestSuite service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.UpdateTestSuite;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubModel.Element;
import de.vw.exam.shared.ws1.anyeditor.AnyEditorMeta;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.updatetestsuite.UTMetaDataTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTPackageTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTSystemConfigTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteDataTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;
import de.vw.exam.shared.ws1.updatetestsuite.UpdateTestSuiteMeta;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

/**
 * The UpdateTestSuite service of the stand-in server. A package takes part in an update if it or a package below it
 * holds test cases or test groups; its test suite is the TEST_SUITE in it named like the package, capitalised without
 * blanks, with {@code _SUITE}. A test suite keeps its parent test suites in the list property {@code baseTestSuites},
 * its system configurations in {@code systemConfigurations}, its test cases and groups in {@code testCases} and its
 * attribute values in {@code attribute.<key>}; a basic test suite ({@code basicTestSuite = true}) names its mandatory
 * attributes in {@code mandatoryAttributes} and their default values in {@code attribute.<key>}. A new test suite takes
 * over the parents and links of the suite of the package above it. Selection statements are not kept: the stand-in
 * serves the plain test suites only.
 */
class StubUpdateTestSuite implements UpdateTestSuite {

	private static final Set<ElementKind> MEMBER_KINDS = EnumSet.of(ElementKind.TEST_CASE,
			ElementKind.LEGACY_TEST_CASE, ElementKind.TEST_GROUP);

	private final StubModel model;

	StubUpdateTestSuite(final StubModel model) {
		this.model = model;
	}

	@Override
	public RefContextTO getStructure(final String selStmtId, final String pkgId) throws ExamException {
		synchronized (model) {
			return structure(pkgId).getContext();
		}
	}

	@Override
	public RefContextTO getTestSuite(final String testSuiteId) throws ExamException {
		synchronized (model) {
			final RefContextTO ctx = AnyEditorMeta.FACTORY.createRefContextTO();
			ctx.setContextResident(suiteTO(element(testSuiteId, ElementKind.TEST_SUITE), ctx));
			return ctx;
		}
	}

	@Override
	public UTSystemConfigTO getSystemConfiguration(final String scId) throws ExamException {
		synchronized (model) {
			return model.toTO(element(scId, ElementKind.SYSTEM_CONFIGURATION), UTSystemConfigTO.class);
		}
	}

	@Override
	public int refactorDefaults(final boolean sortAlphabetically, final String pkgId, final String rootTSDescription,
			final String rootTSBeschreibung, final String selStmtId, final boolean removeReferences)
			throws ExamException {
		final UTUpdateTestSuiteCTO cto;
		synchronized (model) {
			cto = structure(pkgId);
		}
		cto.setSortAlphabetically(sortAlphabetically);
		cto.setRemoveReferences(removeReferences);
		cto.setRootTestSuiteDescription(rootTSDescription);
		cto.setRootTestSuiteBeschreibung(rootTSBeschreibung);
		return refactor(cto, cto.getContext().getContainedElementsPool(), selStmtId);
	}

	/** The stand-in reads the elements the structure refers to from its model, by their IDs. */
	@Override
	public int refactor(final UTUpdateTestSuiteCTO cto, final EList<Object> pool, final String selStmtId) {
		return StubOperations.start(op -> {
			synchronized (model) {
				return apply(op, cto);
			}
		});
	}

	/** @return the IDs of the test suites created or updated */
	private List<String> apply(final StubOperations.Operation op, final UTUpdateTestSuiteCTO cto)
			throws ExamException {
		final List<UTPackageTO> pkgs = new ArrayList<>();
		collect(cto.getRoot(), pkgs);
		// resolve every reference before anything changes
		final Map<UTPackageTO, Element[]> resolved = new LinkedHashMap<>();
		for (final UTPackageTO p : pkgs) {
			final UTTestSuiteDataTO d = p.getTestsuite();
			resolved.put(p, new Element[] { element(p.getPkgId(), null),
					d.getSuite() == null ? null : element(d.getSuite().getId(), ElementKind.TEST_SUITE) });
			for (final UTTestSuiteTO base : d.getBaseTestSuites()) {
				element(base.getId(), ElementKind.TEST_SUITE);
			}
			for (final UTSystemConfigTO sc : d.getSystemConfigurations()) {
				element(sc.getId(), ElementKind.SYSTEM_CONFIGURATION);
			}
		}
		final List<String> done = new ArrayList<>();
		for (final UTPackageTO p : pkgs) {
			final Element pkg = resolved.get(p)[0];
			op.progress("Updating the TestSuite of " + pkg.name(), done.size(), pkgs.size());
			final UTTestSuiteDataTO d = p.getTestsuite();
			final Element suite = d.getSuite() != null ? resolved.get(p)[1]
					: model.add(ElementKind.TEST_SUITE, suiteName(pkg), pkg.id());
			suite.setList("baseTestSuites", ids(d.getBaseTestSuites()));
			suite.setList("systemConfigurations", ids(d.getSystemConfigurations()));
			suite.setList("testCases", members(pkg, suite, cto.isSortAlphabetically(), cto.isRemoveReferences()));
			if (d.isWriteMetadata()) {
				for (final UTMetaDataTO md : cto.getMetadata()) {
					suite.set("attribute." + md.getKey(), md.getValue());
				}
			}
			if (p == cto.getRoot()) {
				suite.set("description", cto.getRootTestSuiteDescription());
				suite.set("beschreibung", cto.getRootTestSuiteBeschreibung());
			}
			done.add(suite.id());
		}
		op.progress(null, done.size(), pkgs.size());
		return done;
	}

	private static void collect(final UTPackageTO p, final List<UTPackageTO> into) {
		if (p.getTestsuite() != null) {
			into.add(p);
		}
		for (final UTPackageTO child : p.getChildren()) {
			collect(child, into);
		}
	}

	private static List<String> ids(final List<? extends ModelElementTO> tos) {
		return tos.stream().map(ModelElementTO::getId).distinct().collect(Collectors.toList());
	}

	/**
	 * @return the test suite's test cases and groups: those it refers to (without the ones no longer in the package
	 *         if references are removed), then the package's new ones
	 */
	private List<String> members(final Element pkg, final Element suite, final boolean sort,
			final boolean removeReferences) {
		final List<String> inPkg = model.children(pkg.id()).stream().filter(e -> MEMBER_KINDS.contains(e.kind()))
				.map(Element::id).collect(Collectors.toList());
		final List<String> result = new ArrayList<>();
		for (final String ref : suite.list("testCases")) {
			if (inPkg.contains(ref) || !removeReferences && model.get(ref) != null) {
				result.add(ref);
			}
		}
		inPkg.stream().filter(id -> !result.contains(id)).forEach(result::add);
		if (sort) {
			result.sort(Comparator.comparing(id -> model.get(id).name(), String.CASE_INSENSITIVE_ORDER));
		}
		return result;
	}

	private UTUpdateTestSuiteCTO structure(final String pkgId) throws ExamException {
		final Element pkg = element(pkgId, null);
		if (!ElementKindUtil.PACKAGE_VARIANTS.contains(pkg.kind())) {
			throw new ExamException(pkg.name() + " is not a package");
		}
		final RefContextTO ctx = AnyEditorMeta.FACTORY.createRefContextTO();
		final UTUpdateTestSuiteCTO cto = UpdateTestSuiteMeta.FACTORY.createUTUpdateTestSuiteCTO();
		ctx.setContextResident(cto);
		cto.setContext(ctx);
		cto.setRootPackageFullname(model.toTO(pkg, PackageTO.class).getFullname());
		cto.setRoot(packageTO(pkg, null, ctx));
		final List<String> keys = new ArrayList<>();
		for (final Element e : model.all()) {
			if (e.kind() == ElementKind.TEST_SUITE && Boolean.parseBoolean(e.get("basicTestSuite"))) {
				for (final String key : e.list("mandatoryAttributes")) {
					if (!keys.contains(key)) {
						keys.add(key);
						final UTMetaDataTO md = UpdateTestSuiteMeta.FACTORY.createUTMetaDataTO();
						md.setKey(key);
						md.setValue(e.get("attribute." + key));
						cto.getMetadata().add(md);
					}
				}
			}
		}
		return cto;
	}

	/**
	 * @param enclosing
	 *            the test suite data of the package above, null if none takes part
	 */
	private UTPackageTO packageTO(final Element pkg, final UTTestSuiteDataTO enclosing, final RefContextTO ctx) {
		ctx.replace(model.browserTO(pkg));
		final UTPackageTO p = UpdateTestSuiteMeta.FACTORY.createUTPackageTO();
		p.setPkgId(pkg.id());
		UTTestSuiteDataTO data = enclosing;
		if (takesPart(pkg)) {
			data = UpdateTestSuiteMeta.FACTORY.createUTTestSuiteDataTO();
			final String name = suiteName(pkg);
			final Element suite = model.children(pkg.id()).stream()
					.filter(e -> e.kind() == ElementKind.TEST_SUITE && name.equals(e.name())).findFirst()
					.orElse(null);
			if (suite != null) {
				final UTTestSuiteTO s = suiteTO(suite, ctx);
				data.setSuite(s);
				data.getBaseTestSuites().addAll(s.getBaseTestSuites());
				for (final String sc : suite.list("systemConfigurations")) {
					data.getSystemConfigurations().add(scTO(model.get(sc), ctx));
				}
			} else if (enclosing != null) {
				data.getBaseTestSuites().addAll(enclosing.getBaseTestSuites());
				data.getSystemConfigurations().addAll(enclosing.getSystemConfigurations());
			}
			p.setTestsuite(data);
		}
		for (final Element child : model.children(pkg.id())) {
			if (ElementKindUtil.PACKAGE_VARIANTS.contains(child.kind())) {
				p.getChildren().add(packageTO(child, data, ctx));
			}
		}
		return p;
	}

	private boolean takesPart(final Element pkg) {
		for (final Element child : model.children(pkg.id())) {
			if (MEMBER_KINDS.contains(child.kind())
					|| ElementKindUtil.PACKAGE_VARIANTS.contains(child.kind()) && takesPart(child)) {
				return true;
			}
		}
		return false;
	}

	/** @return the test suite of the context, made with its parents (once per context) */
	private UTTestSuiteTO suiteTO(final Element suite, final RefContextTO ctx) {
		final Object known = ctx.get(suite.id());
		if (known instanceof UTTestSuiteTO) {
			return (UTTestSuiteTO) known;
		}
		final UTTestSuiteTO to = model.toTO(suite, UTTestSuiteTO.class);
		ctx.replace(to);
		for (final String base : suite.list("baseTestSuites")) {
			to.getBaseTestSuites().add(suiteTO(model.get(base), ctx));
		}
		return to;
	}

	private UTSystemConfigTO scTO(final Element sc, final RefContextTO ctx) {
		final Object known = ctx.get(sc.id());
		if (known instanceof UTSystemConfigTO) {
			return (UTSystemConfigTO) known;
		}
		final UTSystemConfigTO to = model.toTO(sc, UTSystemConfigTO.class);
		ctx.replace(to);
		return to;
	}

	private static String suiteName(final Element pkg) {
		final String n = pkg.name().replace(" ", "");
		return n.substring(0, 1).toUpperCase() + n.substring(1) + "_SUITE";
	}

	/** @return the model's element with that ID, of that kind unless null */
	private Element element(final String id, final ElementKind kind) throws ExamException {
		final Element e = model.get(id);
		if (e == null || kind != null && e.kind() != kind) {
			throw new ExamException("No " + (kind == null ? "element" : kind) + " with ID " + id);
		}
		return e;
	}
}

/* Stand-in for the EXAM model server (not to be had): its Model service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Model;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.server.stub.StubModel.Element;
import de.vw.exam.shared.common.constants.ExportConstants;
import de.vw.exam.shared.ws1.authorization.devel.UsernameUtil;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TagDefType;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.model.ImportOptionsTO;
import de.vw.exam.shared.ws1.properties.TagDefTO;
import de.vw.exam.shared.ws1.properties.TagDefinitionEnumTO;
import de.vw.exam.shared.ws1.properties.UserTagDefinitionsCTO;
import de.vw.exam.shared.ws1.types.FileTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

/**
 * The Model service of the stand-in server. A stereotype names the kinds it applies to in {@code appliesTo} (none:
 * all) and holds its tag definitions; the stereotype named 'TestCase' gives the test cases their tag values and is
 * not offered as an additional one. The stand-in's user has every functional right.
 * A model export file (.xmmdl) is a zip file with the entries {@code properties} (ExportedBy, Date, ModelName,
 * Version, StartPoints, CoreSize, TotalSize and the start points' UUIDs), {@code model.txt} (the exported elements in
 * the model file's format, each with its UUID and its container's UUID) and, on request, {@code report.html}. The
 * core area is the start points with all they hold; the total area adds what the core refers to, with all it holds.
 */
class StubModelService implements Model {

	/** The name of the stereotype whose tag definitions every test case has. */
	private static final String TEST_CASE_STEREOTYPE = "TestCase";

	/** The properties that hold the IDs of the elements an element refers to. */
	private static final Set<String> REFERENCES = Set.of("includes", "parameterizes", "extends", "implements",
			"implementationClass", "dependencies", "testFlows", "parameterClass", "stereotypes");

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
	public UserTagDefinitionsCTO getTestCaseTagDefinitions() {
		synchronized (model) {
			final UserTagDefinitionsCTO cto = TOImpl.create(UserTagDefinitionsCTO.class);
			model.all().stream()
					.filter(e -> e.kind() == ElementKind.STEREOTYPE && TEST_CASE_STEREOTYPE.equals(e.name()))
					.flatMap(st -> model.children(st.id()).stream())
					.filter(td -> td.kind() == ElementKind.TAG_DEFINITION).forEach(td -> {
						if (TagDefType.ENUM.name().equals(td.get("tagDefType"))) {
							final TagDefinitionEnumTO to = model.toTO(td, TagDefinitionEnumTO.class);
							to.getEnumLiterals().addAll(td.list("enumLiterals"));
							cto.getTagDefs().add(to);
						} else {
							cto.getTagDefs().add(model.toTO(td, TagDefTO.class));
						}
					});
			return cto;
		}
	}

	@Override
	public List<StereotypeTO> getApplicableStereotypes(final ElementKind kind) {
		synchronized (model) {
			return model.all().stream()
					.filter(e -> e.kind() == ElementKind.STEREOTYPE && !TEST_CASE_STEREOTYPE.equals(e.name())
							&& (e.list("appliesTo").isEmpty() || e.list("appliesTo").contains(kind.name())))
					.sorted(Comparator.comparing(StubModel.Element::name))
					.map(e -> model.toTO(e, StereotypeTO.class)).collect(Collectors.toList());
		}
	}

	@Override
	public List<FunctionalRight> getFunctionalRights() {
		synchronized (model) {
			return model.root().list("functionalRights").stream().map(FunctionalRight::valueOf)
					.collect(Collectors.toList());
		}
	}

	@Override
	public int exportModel(final boolean includeReport, final List<String> startPointIds) {
		final String user = UsernameUtil.getFullName(new StubExamServer(model).getCurrentUser());
		return StubOperations.start(op -> {
			final Properties props = new Properties();
			final StringBuilder elements = new StringBuilder();
			final StringBuilder report = new StringBuilder("<html><body><h1>Model export</h1><table border=\"1\">"
					+ "<tr><th>Full name</th><th>Kind</th><th>ID</th><th>Area</th></tr>\n");
			synchronized (model) {
				op.progress("Collecting the elements", 0, 2);
				final Set<Element> core = new LinkedHashSet<>();
				final List<String> startUuids = new ArrayList<>();
				for (final String id : startPointIds) {
					final Element e = model.existing(id);
					startUuids.add(model.uuid(e));
					addTree(e, core);
				}
				final Set<Element> total = new LinkedHashSet<>(core);
				for (boolean grown = true; grown;) {
					grown = false;
					for (final Element e : new ArrayList<>(total)) {
						for (final String ref : references(e)) {
							final Element r = model.get(ref);
							if (r != null && !total.contains(r)) {
								addTree(r, total);
								grown = true;
							}
						}
					}
				}
				for (final Element e : model.all()) {
					if (total.contains(e)) {
						write(e, elements);
						report.append("<tr><td>").append(model.fullname(e)).append("</td><td>").append(e.kind())
								.append("</td><td>").append(e.id()).append("</td><td>")
								.append(core.contains(e) ? "core" : "dependency").append("</td></tr>\n");
					}
				}
				props.setProperty("ExportedBy", user);
				props.setProperty("Date", String.valueOf(System.currentTimeMillis()));
				props.setProperty("ModelName", model.root().name());
				props.setProperty("Version", String.valueOf(ExportConstants.EXPORT_MAGIC_NUMBER));
				props.setProperty("StartPoints", String.valueOf(startPointIds.size()));
				props.setProperty("CoreSize", String.valueOf(core.size()));
				props.setProperty("TotalSize", String.valueOf(total.size()));
				props.setProperty("StartPointUuids", String.join(",", startUuids));
			}
			op.progress("Writing the export file", 1, 2);
			final File file = File.createTempFile("export", ".xmmdl");
			file.deleteOnExit();
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
				zip.putNextEntry(new ZipEntry("properties"));
				props.store(zip, "EXAM model export");
				zip.putNextEntry(new ZipEntry("model.txt"));
				zip.write(elements.toString().getBytes(StandardCharsets.UTF_8));
				if (includeReport) {
					zip.putNextEntry(new ZipEntry("report.html"));
					zip.write(report.append("</table></body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			op.progress("Writing the export file", 2, 2);
			final FileTO result = TypesMeta.FACTORY.createFileTO();
			result.setFileContent(new DataHandler(new FileDataSource(file)));
			return result;
		});
	}

	/** Adds an element and all it holds. */
	private void addTree(final Element e, final Set<Element> area) {
		if (area.add(e)) {
			model.children(e.id()).forEach(c -> addTree(c, area));
		}
	}

	/** @return the IDs of the elements the element refers to */
	private static List<String> references(final Element e) {
		final List<String> refs = new ArrayList<>();
		e.props().forEach((k, v) -> {
			if (REFERENCES.contains(k) || k.startsWith("parameterSet.")) {
				refs.addAll(e.list(k));
			}
		});
		return refs;
	}

	/** Writes an element as a block of the model file, with its UUID and its container's. */
	private void write(final Element e, final StringBuilder out) {
		out.append('[').append(e.kind()).append(' ').append(e.id()).append("]\n");
		out.append("uuid = ").append(model.uuid(e)).append('\n');
		final Element parent = model.get(e.parent());
		if (parent != null) {
			out.append("parentUuid = ").append(model.uuid(parent)).append('\n');
		}
		e.props().forEach((k, v) -> {
			if (!k.equals("uuid")) {
				out.append(k).append(" = ").append(v.replace("\n", "\\n")).append('\n');
			}
		});
		out.append('\n');
	}

	@Override
	public int importModel(final ImportOptionsTO options, final FileTO file) throws ExamException {
		final Properties props = new Properties();
		final StubModel in;
		try (ZipInputStream zip = new ZipInputStream(file.getFileContent().getInputStream())) {
			String elements = null;
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (entry.getName().equals("properties")) {
					props.load(zip);
				} else if (entry.getName().equals("model.txt")) {
					elements = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
			if (elements == null || !ExportConstants.IMPORT_MAGIC_NUMBERS
					.contains(Integer.valueOf(props.getProperty("Version", "0")))) {
				throw new ExamException("Not an EXAM model export file of a supported version");
			}
			in = StubModel.read(new StringReader(elements));
		} catch (final IOException | NumberFormatException e) {
			throw new ExamException("Cannot read the model export file: " + e.getMessage(), e);
		}
		return StubOperations.start(op -> {
			final Set<String> skipped = new LinkedHashSet<>();
			final BrowserElementTO root;
			synchronized (model) {
				for (final Element e : in.all()) {
					if (e.parent() != null && in.get(e.parent()) == null && model.byUuid(in.uuid(e)) == null
							&& model.byUuid(String.valueOf(e.get("parentUuid"))) == null) {
						skipped.add(e.id());
					}
				}
			}
			if (!skipped.isEmpty() && (options.isDontAskIfModelDomainMissing() || op.ask("The containers of "
					+ skipped.stream().map(id -> "'" + in.fullname(in.get(id)) + "'").collect(Collectors.joining(", "))
					+ " are missing in the model. Create them in the root package?"))) {
				skipped.clear();
			}
			synchronized (model) {
				final Map<String, String> ids = new HashMap<>();
				final List<Element> all = in.all();
				for (int i = 0; i < all.size(); i++) {
					op.progress("Importing the elements", i, 2 * all.size());
					place(in, all.get(i), ids, skipped);
				}
				for (int i = 0; i < all.size(); i++) {
					op.progress("Importing the properties", all.size() + i, 2 * all.size());
					final Element e = all.get(i);
					final Element target = model.get(ids.get(e.id()));
					if (target != null && e.parent() != null) {
						e.props().forEach((k, v) -> {
							if (!k.equals("parent") && !k.equals("parentUuid")) {
								target.set(translateKey(k, ids), REFERENCES.contains(k) || k.startsWith("parameterSet.")
										? e.list(k).stream().map(r -> ids.getOrDefault(r, r))
												.collect(Collectors.joining(","))
										: v);
							}
						});
					}
				}
				if (options.isMayDelete()) {
					final Set<String> imported = all.stream().map(in::uuid).collect(Collectors.toSet());
					for (final String uuid : props.getProperty("StartPointUuids", "").split(",")) {
						final Element start = model.byUuid(uuid);
						if (start != null) {
							final Set<Element> tree = new LinkedHashSet<>();
							addTree(start, tree);
							tree.stream().filter(t -> !imported.contains(model.uuid(t)))
									.forEach(t -> model.remove(t.id()));
						}
					}
				}
				root = model.browserTO(model.root());
			}
			// the server tells its clients of the change
			ElementChangedNotifier.notifyElementContentsModified(root);
			return null;
		});
	}

	/**
	 * Finds or creates the model's element for an element of the file, below the model's element of its container.
	 *
	 * @return the model element's ID, null if the element is not imported
	 */
	private String place(final StubModel in, final Element e, final Map<String, String> ids,
			final Set<String> skipped) {
		if (ids.containsKey(e.id())) {
			return ids.get(e.id());
		}
		ids.put(e.id(), null);
		if (e.parent() == null) {
			ids.put(e.id(), model.root().id());
			return model.root().id();
		}
		final Element fileParent = in.get(e.parent());
		final Element modelParent = model.byUuid(String.valueOf(e.get("parentUuid")));
		Element target = model.byUuid(in.uuid(e));
		String parentId = fileParent != null ? place(in, fileParent, ids, skipped)
				: modelParent != null ? modelParent.id() : target != null ? target.parent() : model.root().id();
		if (parentId == null || skipped.contains(e.id())) {
			return null;
		}
		if (target == null) {
			target = model.add(e.kind(), e.name(), parentId);
		} else {
			target.setKind(e.kind());
			target.set("parent", parentId);
		}
		ids.put(e.id(), target.id());
		return target.id();
	}

	/** @return a property's key, with the element ID it holds ({@code parameterSet.<ID>}, {@code tag.<ID>}) mapped */
	private static String translateKey(final String key, final Map<String, String> ids) {
		final int dot = key.indexOf('.');
		if (dot < 0) {
			return key;
		}
		return key.substring(0, dot + 1) + Arrays.stream(key.substring(dot + 1).split("/"))
				.map(id -> ids.getOrDefault(id, id)).collect(Collectors.joining("/"));
	}
}

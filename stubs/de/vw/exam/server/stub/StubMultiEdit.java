/* Stand-in for the EXAM model server (not to be had): its MultiEdit service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.rpc.api.MultiEdit;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.common.util.RichTextConverter;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TagDefType;
import de.vw.exam.shared.ws1.multiedit.APAssignParameterSetsModelCTO;
import de.vw.exam.shared.ws1.multiedit.APParameterSetAssignmentTO;
import de.vw.exam.shared.ws1.multiedit.APRegularParameterSetTO;
import de.vw.exam.shared.ws1.multiedit.APTestFlowTO;
import de.vw.exam.shared.ws1.multiedit.ASAssignStereotypesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ASElementTO;
import de.vw.exam.shared.ws1.multiedit.ASSaveActionTO;
import de.vw.exam.shared.ws1.multiedit.ASStereotypeTO;
import de.vw.exam.shared.ws1.multiedit.ETEditTagValuesModelCTO;
import de.vw.exam.shared.ws1.multiedit.ETStereotypeTO;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValueTO;
import de.vw.exam.shared.ws1.multiedit.ETTagDefValuesTO;
import de.vw.exam.shared.ws1.multiedit.MultiEditMeta;
import de.vw.exam.shared.ws1.properties.TagDefTO;
import de.vw.exam.shared.ws1.properties.TagDefinitionEnumTO;
import de.vw.exam.shared.ws1.properties.TagDefinitionReferencesTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The MultiEdit service of the stand-in server. In the model a legacy case lists its test flows in
 * {@code testFlows} and the parameter set it uses for a flow in {@code parameterSet.<flow ID>}; a test flow names its
 * parameter class in {@code parameterClass}, whose children are its parameter sets. An element lists its stereotypes
 * in {@code stereotypes} and holds the database text of a tag value in {@code tag.<tag definition ID>}; a stereotype
 * names the kinds it applies to in {@code appliesTo} (none: all) and holds its tag definitions, which have a
 * {@code tagDefType} and, by type, {@code enumLiterals} or {@code allowedReferences}. A save checks and increments
 * an element's {@code lockVersion}.
 */
class StubMultiEdit implements MultiEdit {

	private final StubModel model;

	StubMultiEdit(final StubModel model) {
		this.model = model;
	}

	private List<StubModel.Element> elements(final List<String> ids) throws ExamException {
		final List<StubModel.Element> list = new ArrayList<>();
		for (final String id : ids) {
			list.add(model.existing(id));
		}
		return list;
	}

	@Override
	public APAssignParameterSetsModelCTO buildAPModel(final List<String> legacyMainFlowIds) throws ExamException {
		synchronized (model) {
			final APAssignParameterSetsModelCTO ap = MultiEditMeta.FACTORY.createAPAssignParameterSetsModelCTO();
			final Map<String, Set<String>> setsByFlow = new LinkedHashMap<>();
			for (final StubModel.Element c : elements(legacyMainFlowIds)) {
				ap.getCompositions().add(c.id());
				for (final String flow : c.list("testFlows")) {
					setsByFlow.computeIfAbsent(flow, f -> new LinkedHashSet<>())
							.add(Objects.toString(c.get("parameterSet." + flow), ""));
				}
			}
			for (final Map.Entry<String, Set<String>> f : setsByFlow.entrySet()) {
				final APTestFlowTO tf = model.toTO(model.existing(f.getKey()), APTestFlowTO.class);
				if (f.getValue().size() == 1) {
					final String ps = f.getValue().iterator().next();
					tf.setAssignedParameterSet(ps.isEmpty() ? MultiEditMeta.FACTORY.createAPEmptyParameterSetTO()
							: model.toTO(model.existing(ps), APRegularParameterSetTO.class));
				}
				ap.getTestFlows().add(tf);
			}
			return ap;
		}
	}

	@Override
	public List<APRegularParameterSetTO> getPossibleParameterSets(final String testFlowId) throws ExamException {
		synchronized (model) {
			final String parameterClass = model.existing(testFlowId).get("parameterClass");
			if (parameterClass == null) {
				return new ArrayList<>();
			}
			return model.children(parameterClass).stream().filter(e -> e.kind() == ElementKind.PARAMETER_SET)
					.map(e -> model.toTO(e, APRegularParameterSetTO.class)).collect(Collectors.toList());
		}
	}

	@Override
	public int saveAPModel(final List<String> compositions, final List<APParameterSetAssignmentTO> assignments) {
		return StubOperations.start(op -> {
			synchronized (model) {
				for (final StubModel.Element c : elements(compositions)) {
					for (final APParameterSetAssignmentTO a : assignments) {
						if (c.list("testFlows").contains(a.getId())) {
							c.set("parameterSet." + a.getId(), a.getParameterSet());
						}
					}
				}
			}
			return null;
		});
	}

	@Override
	public ASAssignStereotypesModelCTO buildASModel(final List<String> elementIds) throws ExamException {
		synchronized (model) {
			final ASAssignStereotypesModelCTO as = MultiEditMeta.FACTORY.createASAssignStereotypesModelCTO();
			final List<StubModel.Element> elements = elements(elementIds);
			final Set<String> assigned = new LinkedHashSet<>();
			for (final StubModel.Element e : elements) {
				final ASElementTO to = MultiEditMeta.FACTORY.createASElementTO();
				to.setId(e.id());
				to.setLockVersion(lockVersion(e));
				for (final String st : e.list("stereotypes")) {
					to.getAssignedStereotypes().add(model.toTO(model.existing(st), ASStereotypeTO.class));
					assigned.add(st);
				}
				as.getElements().add(to);
			}
			for (final String st : assigned) {
				final ASStereotypeTO to = model.toTO(model.existing(st), ASStereotypeTO.class);
				to.setPartiallyAssigned(!elements.stream().allMatch(e -> e.list("stereotypes").contains(st)));
				as.getAssignedStereotypes().add(to);
			}
			for (final StubModel.Element st : model.all()) {
				if (st.kind() == ElementKind.STEREOTYPE && !assigned.contains(st.id()) && elements.stream()
						.allMatch(e -> st.list("appliesTo").isEmpty() || st.list("appliesTo").contains(e.kind().name()))) {
					as.getPossibleStereotypes().add(model.toTO(st, ASStereotypeTO.class));
				}
			}
			return as;
		}
	}

	private static int lockVersion(final StubModel.Element e) {
		return e.get("lockVersion") == null ? 0 : Integer.parseInt(e.get("lockVersion"));
	}

	@Override
	public int saveASModel(final List<ASSaveActionTO> actions) {
		return StubOperations.start(op -> {
			synchronized (model) {
				for (final ASSaveActionTO a : actions) {
					if (lockVersion(model.existing(a.getId())) != a.getLockVersion()) {
						throw new ExamException("'" + model.existing(a.getId()).name()
								+ "' was changed by someone else in the meantime. Please try again.");
					}
				}
				for (final ASSaveActionTO a : actions) {
					final StubModel.Element e = model.existing(a.getId());
					final List<String> stereotypes = e.list("stereotypes");
					stereotypes.removeAll(a.getRemove());
					a.getAssign().stream().filter(st -> !stereotypes.contains(st)).forEach(stereotypes::add);
					e.setList("stereotypes", stereotypes);
					e.set("lockVersion", String.valueOf(lockVersion(e) + 1));
				}
			}
			return null;
		});
	}

	@Override
	public ETEditTagValuesModelCTO buildETModel(final List<String> elementIds, final int maxTagValueWidth,
			final int maxDistinctTagValues) throws ExamException {
		synchronized (model) {
			final ETEditTagValuesModelCTO et = MultiEditMeta.FACTORY.createETEditTagValuesModelCTO();
			final List<StubModel.Element> elements = elements(elementIds);
			et.getElements().addAll(elementIds);
			final List<String> common = elements.isEmpty() ? new ArrayList<>() : elements.get(0).list("stereotypes");
			elements.forEach(e -> common.retainAll(e.list("stereotypes")));
			for (final String st : common) {
				final ETStereotypeTO stTO = model.toTO(model.existing(st), ETStereotypeTO.class);
				for (final StubModel.Element td : model.children(st)) {
					stTO.getTagValues().add(tagValues(td, elements, et, maxTagValueWidth, maxDistinctTagValues));
				}
				et.getStereotypes().add(stTO);
			}
			return et;
		}
	}

	private ETTagDefValuesTO tagValues(final StubModel.Element td, final List<StubModel.Element> elements,
			final ETEditTagValuesModelCTO et, final int maxWidth, final int maxDistinct) throws ExamException {
		final ETTagDefValuesTO tv = MultiEditMeta.FACTORY.createETTagDefValuesTO();
		final TagDefType type = TagDefType.valueOf(td.get("tagDefType"));
		if (type == TagDefType.ENUM) {
			final TagDefinitionEnumTO def = model.toTO(td, TagDefinitionEnumTO.class);
			def.getEnumLiterals().addAll(td.list("enumLiterals"));
			tv.setTagDefinition(def);
		} else if (type == TagDefType.REFERENCES) {
			final TagDefinitionReferencesTO def = model.toTO(td, TagDefinitionReferencesTO.class);
			td.list("allowedReferences").forEach(k -> def.getAllowedReferences().add(ElementKind.valueOf(k)));
			tv.setTagDefinition(def);
		} else {
			tv.setTagDefinition(model.toTO(td, TagDefTO.class));
		}
		final List<String> texts = elements.stream().map(e -> e.get("tag." + td.id())).collect(Collectors.toList());
		final Set<String> distinct = new LinkedHashSet<>();
		for (final String text : texts) {
			if (text == null) {
				continue;
			}
			final ExpandedReferencingStringTO value = TypedIdUtil.convertDbTextToRefString(text, null);
			for (final TextFragmentTO f : value.getFragments()) {
				final StubModel.Element ref = f instanceof TextReferenceTO ? model.get(((TextReferenceTO) f).getId()) : null;
				if (ref != null) {
					et.replace(model.browserTO(ref));
				}
			}
			String shown = value.getDisplayText();
			if (type == TagDefType.RICH_TEXT) {
				try {
					shown = new RichTextConverter().toPlainText(shown);
				} catch (final javax.swing.text.BadLocationException e) {
					// shown as it is
				}
			}
			distinct.add(shown.length() > maxWidth ? shown.substring(0, maxWidth) : shown);
		}
		if (texts.get(0) != null && texts.stream().allMatch(texts.get(0)::equals)) {
			tv.setValue(TypedIdUtil.convertDbTextToRefString(texts.get(0), null));
		}
		distinct.stream().limit(maxDistinct).forEach(tv.getValues()::add);
		tv.setMoreValues(Math.max(0, distinct.size() - maxDistinct));
		return tv;
	}

	@Override
	public int saveETModel(final List<String> elementIds, final List<ETTagDefValueTO> values) {
		return StubOperations.start(op -> {
			synchronized (model) {
				for (final StubModel.Element e : elements(elementIds)) {
					for (final ETTagDefValueTO v : values) {
						if (e.list("stereotypes").contains(model.existing(v.getTagDefinition()).parent())) {
							e.set("tag." + v.getTagDefinition(), NameUtil.getDatabaseText(v.getValue()));
						}
					}
				}
			}
			return null;
		});
	}
}

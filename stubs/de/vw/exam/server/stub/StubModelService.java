/* Stand-in for the EXAM model server (not to be had): its Model service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Model;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TagDefType;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.properties.TagDefTO;
import de.vw.exam.shared.ws1.properties.TagDefinitionEnumTO;
import de.vw.exam.shared.ws1.properties.UserTagDefinitionsCTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The Model service of the stand-in server. A stereotype names the kinds it applies to in {@code appliesTo} (none:
 * all) and holds its tag definitions; the stereotype named 'TestCase' gives the test cases their tag values and is
 * not offered as an additional one. The stand-in's user has every functional right.
 */
class StubModelService implements Model {

	/** The name of the stereotype whose tag definitions every test case has. */
	private static final String TEST_CASE_STEREOTYPE = "TestCase";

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
		return Arrays.asList(FunctionalRight.values());
	}
}

/* Stand-in for the EXAM model server (not to be had): its Properties service over the in-memory model. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Properties;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.server.stub.StubModel.Element;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.properties.OperationArgumentPropertiesTO;
import de.vw.exam.shared.ws1.properties.OperationArgumentsPropertiesTO;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The Properties service of the stand-in server. Members are ordered by their {@code position} property.
 */
class StubProperties implements Properties {

	private final StubModel model;

	StubProperties(final StubModel model) {
		this.model = model;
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

	/** @return the element's children of the kinds, by their positions (those without one last) */
	static List<Element> sorted(final StubModel model, final String parentId, final Set<ElementKind> kinds) {
		return model.children(parentId).stream().filter(c -> kinds.contains(c.kind()))
				.sorted(Comparator.comparingInt(c -> c.get("position") == null ? Integer.MAX_VALUE
						: Integer.parseInt(c.get("position"))))
				.collect(Collectors.toList());
	}

	private List<Element> sorted(final String parentId, final Set<ElementKind> kinds) {
		return sorted(model, parentId, kinds);
	}

	private Element element(final String id) throws ExamException {
		final Element e = model.get(id);
		if (e == null) {
			throw new ExamException("No element " + id);
		}
		return e;
	}
}

package de.vw.exam.shared.ws1.devel;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.util.List;
import java.util.stream.Collectors;

/**
 * IDs of transfer objects.
 */
public final class IdUtilTO {

	private IdUtilTO() {
	}

	/**
	 * @param element
	 *            an element of the current model
	 * @return its version ID
	 */
	public static ElementVersionIdTO asEVI(final ModelElementTO element) {
		final ElementVersionIdTO evi = TypesMeta.FACTORY.createElementVersionIdTO();
		evi.setId(element.getId());
		return evi;
	}

	/**
	 * @param elements
	 *            elements
	 * @return their IDs, in their order
	 */
	public static List<String> asXMLList1(final List<? extends ModelElementTO> elements) {
		return elements.stream().map(ModelElementTO::getId).collect(Collectors.toList());
	}
}

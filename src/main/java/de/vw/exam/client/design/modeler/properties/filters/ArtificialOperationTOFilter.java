/*
 * Property filter typed to ArtificialOperationTO with ElementKind.ARTIFICIAL_OPERATION; it
 * overrides nothing, so selection rests entirely on BasePropertyFilterTyped.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.ArtificialOperationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class ArtificialOperationTOFilter extends BasePropertyFilterTyped<ArtificialOperationTO> {

	public ArtificialOperationTOFilter() {
		super(ArtificialOperationTO.class, ElementKind.ARTIFICIAL_OPERATION);
	}

}

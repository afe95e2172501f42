/*
 * Property filter typed to ImplementationClassTO with ElementKind.IMPLEMENTATION_CLASS; it
 * overrides nothing, so selection rests entirely on BasePropertyFilterTyped.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.ImplementationClassTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class ImplementationClassTOFilter extends BasePropertyFilterTyped<ImplementationClassTO> {

	public ImplementationClassTOFilter() {
		super(ImplementationClassTO.class, ElementKind.IMPLEMENTATION_CLASS);
	}

}

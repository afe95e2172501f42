/*
 * Property filter typed to ArgumentTO with ElementKind.ARGUMENT; it has no additionalSelect
 * override, so selection rests on BasePropertyFilterTyped.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.ArgumentTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class ArgumentTOFilter extends BasePropertyFilterTyped<ArgumentTO> {

	public ArgumentTOFilter() {
		super(ArgumentTO.class, ElementKind.ARGUMENT);
	}

}

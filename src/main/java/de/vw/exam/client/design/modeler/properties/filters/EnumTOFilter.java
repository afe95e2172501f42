/*
 * Property filter typed to EnumTO with ElementKind.ENUM; it has no additionalSelect override, so
 * selection rests on BasePropertyFilterTyped.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.EnumTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class EnumTOFilter extends BasePropertyFilterTyped<EnumTO> {

	public EnumTOFilter() {
		super(EnumTO.class, ElementKind.ENUM);
	}

}

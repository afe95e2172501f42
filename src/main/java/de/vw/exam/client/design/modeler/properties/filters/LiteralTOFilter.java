/*
 * Property filter typed to LiteralTO but paired with ElementKind.ENUM_LITERAL; it has no
 * additionalSelect override.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.LiteralTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class LiteralTOFilter extends BasePropertyFilterTyped<LiteralTO> {

	public LiteralTOFilter() {
		super(LiteralTO.class, ElementKind.ENUM_LITERAL);
	}

}

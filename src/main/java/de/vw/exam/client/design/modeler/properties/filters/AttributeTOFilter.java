/*
 * Property filter typed to AttributeTO with ElementKind.ATTRIBUTE; it has no additionalSelect
 * override, so selection rests on BasePropertyFilterTyped.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.AttributeTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class AttributeTOFilter extends BasePropertyFilterTyped<AttributeTO> {

	public AttributeTOFilter() {
		super(AttributeTO.class, ElementKind.ATTRIBUTE);
	}

}

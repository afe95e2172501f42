/*
 * Property filter typed to OperationDeclarationTO with ElementKind.OPERATION_DECLARATION; it
 * overrides nothing, so selection rests entirely on BasePropertyFilterTyped.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.OperationDeclarationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class OperationDeclarationTOFilter extends BasePropertyFilterTyped<OperationDeclarationTO> {

	public OperationDeclarationTOFilter() {
		super(OperationDeclarationTO.class, ElementKind.OPERATION_DECLARATION);
	}

}

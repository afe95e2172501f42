/*
 * Property filter typed to OperationTO yet sharing ElementKind.OPERATION_DECLARATION with
 * OperationDeclarationTOFilter; it adds no override.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.OperationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class OperationTOFilter extends BasePropertyFilterTyped<OperationTO> {

	public OperationTOFilter() {
		super(OperationTO.class, ElementKind.OPERATION_DECLARATION);
	}

}

/*
 * Property filter typed to ClassOperationTO but paired with ElementKind.OPERATION_IMPLEMENTATION;
 * it adds no additionalSelect override of its own.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.ClassOperationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class ClassOperationTOFilter extends BasePropertyFilterTyped<ClassOperationTO> {

	public ClassOperationTOFilter() {
		super(ClassOperationTO.class, ElementKind.OPERATION_IMPLEMENTATION);
	}

}

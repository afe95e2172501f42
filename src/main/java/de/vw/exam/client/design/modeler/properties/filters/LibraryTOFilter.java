/*
 * Property filter typed to LibraryTO with ElementKind.LIBRARY, whose additionalSelect accepts any
 * object adaptable to a ModelElementTO whose type matches the filter's kind.
 */
package de.vw.exam.client.design.modeler.properties.filters;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.LibraryTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class LibraryTOFilter extends BasePropertyFilterTyped<LibraryTO> {

	public LibraryTOFilter() {
		super(LibraryTO.class, ElementKind.LIBRARY);
	}

	/**
	 * @see de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped#additionalSelect(java.lang.Object)
	 */
	@Override
	protected boolean additionalSelect(Object toTest) {
		// No class check is made here: a null adaptation rejects the object, otherwise only
		// getType() compared with == against the inherited kind field decides, so any adaptable
		// element of that kind passes regardless of its Java class.
		ModelElementTO elmt = this.adaptToModelElement(toTest);
		if ((elmt != null) && (elmt.getType() == this.kind))
			return true;
		return false;
	}

}

package de.vw.exam.shared.ws1.create;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.ImplementationType;

/**
 * The data of an operation to be created: a declaration of an interface or an implementation of a class.
 */
public interface CreateOperationTO extends CreateElementTO {

	/** @return OPERATION_DECLARATION or OPERATION_IMPLEMENTATION */
	ElementKind getType();

	void setType(ElementKind type);

	void setDefaultStepText(String rtf);

	void setImplementationType(ImplementationType type);
}

package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ImplementationType;

/**
 * An operation of an implementation class.
 */
public interface OperationImplementationTO extends ModelElementTO {

	/** @return how the operation is implemented */
	ImplementationType getImplementationType();

	void setImplementationType(ImplementationType type);
}

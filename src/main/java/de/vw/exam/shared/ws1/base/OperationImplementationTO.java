package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ImplementationType;

/**
 * An operation that has an implementation.
 */
public interface OperationImplementationTO extends OperationTO {

	/** @return how the operation is implemented */
	ImplementationType getImplementationType();

	void setImplementationType(ImplementationType type);
}

package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * The basic types' factory.
 */
public interface TypesMeta {

	/** Creates the transfer objects of the basic types. */
	TypesFactory FACTORY = TOImpl.factory(TypesFactory.class);
}

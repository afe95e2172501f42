package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * Access to the types package's factory.
 */
public interface TypesMeta {

	/** The factory of the package's transfer objects. */
	TypesFactory FACTORY = TOImpl.factory(TypesFactory.class);
}

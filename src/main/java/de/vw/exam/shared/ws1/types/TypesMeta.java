package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * The types package of transfer objects.
 */
public interface TypesMeta {

	/** Creates the package's transfer objects. */
	TypesFactory FACTORY = TOImpl.factory(TypesFactory.class);
}

package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * The base package of transfer objects.
 */
public interface BaseMeta {

	/** Creates the package's transfer objects. */
	BaseFactory FACTORY = TOImpl.factory(BaseFactory.class);
}

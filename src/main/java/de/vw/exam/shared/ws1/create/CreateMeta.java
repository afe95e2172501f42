package de.vw.exam.shared.ws1.create;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * The create transfer objects' factory.
 */
public interface CreateMeta {

	/** Creates the create transfer objects. */
	CreateFactory FACTORY = TOImpl.factory(CreateFactory.class);
}

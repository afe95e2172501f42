package de.vw.exam.shared.ws1.model;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * The model package of transfer objects.
 */
public interface ModelMeta {

	/** Creates the package's transfer objects. */
	ModelFactory FACTORY = TOImpl.factory(ModelFactory.class);
}

package de.vw.exam.shared.ws1.multiedit;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * Access to the multi-edit package's factory.
 */
public interface MultiEditMeta {

	/** The factory of the package's transfer objects. */
	MultiEditFactory FACTORY = TOImpl.factory(MultiEditFactory.class);
}

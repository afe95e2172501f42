package de.vw.exam.shared.ws1.updatetestsuite;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * The update test suite package of transfer objects.
 */
public interface UpdateTestSuiteMeta {

	/** Creates the package's transfer objects. */
	UpdateTestSuiteFactory FACTORY = TOImpl.factory(UpdateTestSuiteFactory.class);
}

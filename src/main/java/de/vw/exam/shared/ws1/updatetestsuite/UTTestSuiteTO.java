package de.vw.exam.shared.ws1.updatetestsuite;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.emf.common.util.EList;

/**
 * A test suite with its parent test suites.
 */
public interface UTTestSuiteTO extends ModelElementTO {

	EList<UTTestSuiteTO> getBaseTestSuites();

	boolean isBasicTestSuite();

	void setBasicTestSuite(boolean basic);
}

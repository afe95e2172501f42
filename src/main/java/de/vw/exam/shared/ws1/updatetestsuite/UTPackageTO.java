package de.vw.exam.shared.ws1.updatetestsuite;

import org.eclipse.emf.common.util.EList;

/**
 * A package of an update's package tree.
 */
public interface UTPackageTO {

	String getPkgId();

	void setPkgId(String pkgId);

	/** @return the package's test suite data, null if the package takes no part in the update */
	UTTestSuiteDataTO getTestsuite();

	void setTestsuite(UTTestSuiteDataTO testsuite);

	EList<UTPackageTO> getChildren();
}

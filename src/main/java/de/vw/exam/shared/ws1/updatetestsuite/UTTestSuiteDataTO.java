package de.vw.exam.shared.ws1.updatetestsuite;

import org.eclipse.emf.common.util.EList;

/**
 * The test suite of a package in an update: the existing suite (null if one is to be created), its parent test suites
 * and system configuration links.
 */
public interface UTTestSuiteDataTO {

	UTTestSuiteTO getSuite();

	void setSuite(UTTestSuiteTO suite);

	EList<UTTestSuiteTO> getBaseTestSuites();

	EList<UTSystemConfigTO> getSystemConfigurations();

	/** @return whether the metadata values are written into the suite */
	boolean isWriteMetadata();

	void setWriteMetadata(boolean writeMetadata);
}

package de.vw.exam.shared.ws1.updatetestsuite;

/**
 * Creates the transfer objects of the update test suite package.
 */
public interface UpdateTestSuiteFactory {

	UTUpdateTestSuiteCTO createUTUpdateTestSuiteCTO();

	UTPackageTO createUTPackageTO();

	UTTestSuiteDataTO createUTTestSuiteDataTO();

	UTMetaDataTO createUTMetaDataTO();
}

package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTSystemConfigTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.rmi.RemoteException;

import org.eclipse.emf.common.util.EList;

/**
 * The server's updateTestSuite service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface UpdateTestSuite {

	/**
	 * @param selStmtId
	 *            the selection statement whose test suites are meant, null for the plain ones
	 * @param pkgId
	 *            the start package
	 * @return a context whose resident is the {@link UTUpdateTestSuiteCTO} of the package tree, and whose pool holds
	 *         its packages, test suites and system configurations
	 */
	RefContextTO getStructure(String selStmtId, String pkgId) throws RemoteException, ExamException;

	/**
	 * @param testSuiteId
	 *            a test suite
	 * @return a context whose pool holds the test suite and its parent test suites
	 */
	RefContextTO getTestSuite(String testSuiteId) throws RemoteException, ExamException;

	/**
	 * @param scId
	 *            a system configuration
	 * @return it
	 */
	UTSystemConfigTO getSystemConfiguration(String scId) throws RemoteException, ExamException;

	/**
	 * Creates and updates the test suites of a package tree as {@link #getStructure} proposes them.
	 *
	 * @return the ID of the server operation
	 */
	int refactorDefaults(boolean sortAlphabetically, String pkgId, String rootTSDescription,
			String rootTSBeschreibung, String selStmtId, boolean removeReferences) throws RemoteException, ExamException;

	/**
	 * Creates and updates the test suites of a package tree as the given structure says.
	 *
	 * @param pool
	 *            the packages, test suites and system configurations the structure refers to
	 * @return the ID of the server operation
	 */
	int refactor(UTUpdateTestSuiteCTO cto, EList<Object> pool, String selStmtId) throws RemoteException, ExamException;
}

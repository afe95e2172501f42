package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.LegacyTestCaseTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.ParameterSetTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.types.TestCaseDurationInfoTO;
import de.vw.exam.shared.ws1.create.CreateElementTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's modeler service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface Modeler {

	/** @return the model's root package, a {@link de.vw.exam.shared.ws1.browser.PackageBrowserTO} */
	PackageTO getRootPackage() throws RemoteException;

	/**
	 * @param parent
	 *            an element
	 * @return the elements it holds, in model order
	 */
	List<BrowserElementTO> getChildren(ModelElementTO parent) throws RemoteException, ExamException;

	/**
	 * @param element
	 *            an element
	 * @return the element that holds it, null for the root package
	 */
	BrowserElementTO getParent(ModelElementTO element) throws RemoteException, ExamException;

	/**
	 * @param ids
	 *            element IDs
	 * @return the elements with those IDs; IDs without an element are left out
	 */
	List<BrowserElementTO> findById(List<String> ids) throws RemoteException, ExamException;

	/**
	 * @param uuids
	 *            element UUIDs
	 * @return the elements with those UUIDs; UUIDs without an element are left out
	 */
	List<BrowserElementTO> findByUuid(List<String> uuids) throws RemoteException, ExamException;

	/**
	 * @param fullname
	 *            a full name, ignoring case; {@code *} stands for any text and {@code ?} for one character
	 * @return the elements whose full name matches
	 */
	List<BrowserElementTO> findByFullname(String fullname) throws RemoteException, ExamException;

	/**
	 * Creates an element under the container the data names; the kind follows from the data's interface (for an
	 * operation from its type).
	 *
	 * @param create
	 *            the data of the new element
	 * @return the new element
	 * @throws de.vw.exam.client.rpc.api.exception.AuthorizationException
	 *             if the user may not create it
	 */
	BrowserElementTO createElement(CreateElementTO create) throws RemoteException, ExamException;

	/**
	 * @param subtypes
	 *            TRUE for the elements that inherit from or implement the element, FALSE for those it inherits from or
	 *            implements
	 * @param id
	 *            the element's ID
	 * @return a context whose resident is a {@link de.vw.exam.shared.ws1.properties.RelationPropertiesCTO} of the
	 *         element: one relation per related element, the next level's relations belonging to that element
	 */
	RefContextTO getInheritanceTree(BooleanOrNull subtypes, String id) throws RemoteException, ExamException;

	/**
	 * @param dependencies
	 *            TRUE for the libraries the test logic or library depends on, FALSE for the test logics and libraries
	 *            that depend on it
	 * @param id
	 *            the test logic's or library's ID
	 * @return a context shaped as the one of {@link #getInheritanceTree(BooleanOrNull, String)}
	 */
	RefContextTO getDependencyTree(BooleanOrNull dependencies, String id) throws RemoteException, ExamException;

	/**
	 * @param elementId
	 *            an attachment or library module
	 * @return the content of its file, empty if it has none
	 */
	byte[] downloadAttachment(String elementId) throws RemoteException, ExamException;

	/**
	 * Stores a local file as the content of an element (e.g. the zip file of a library module).
	 *
	 * @param elementId
	 *            the element
	 * @param localPath
	 *            the path of the file on the client's machine
	 */
	void uploadAttachment(String elementId, String localPath) throws RemoteException, ExamException;

	/**
	 * Starts setting the durations of test cases.
	 *
	 * @param durations
	 *            the test cases (by full name) and their durations
	 * @return the ID of the operation, whose result is a report for the user
	 */
	int importTestCaseDurations(List<TestCaseDurationInfoTO> durations) throws RemoteException, ExamException;

	/**
	 * Creates one copy of a legacy test case per parameter set, next to it, with the parameter set assigned to a
	 * call of its call tree.
	 *
	 * @param testCase
	 *            the test case
	 * @param callID
	 *            the call, as {@link de.vw.exam.shared.ws1.composition.CPComposedCallTO#getCallID()} names it
	 * @param parameterSets
	 *            the parameter sets
	 */
	void createTestCaseVariants(LegacyTestCaseTO testCase, String callID, List<ParameterSetTO> parameterSets)
			throws RemoteException, ExamException;
}

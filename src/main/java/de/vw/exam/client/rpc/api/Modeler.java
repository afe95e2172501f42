package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;

import java.rmi.RemoteException;

/**
 * The server's modeler service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface Modeler {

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
}

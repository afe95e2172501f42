package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.model.ImportOptionsTO;
import de.vw.exam.shared.ws1.types.FileTO;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.properties.UserTagDefinitionsCTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's model service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface Model {

	/** @return the names of the interface groups the model's interfaces use, sorted */
	List<String> getInterfaceGroups() throws RemoteException, ExamException;

	/** @return the tag definitions of the stereotype 'TestCase', which every test case has */
	UserTagDefinitionsCTO getTestCaseTagDefinitions() throws RemoteException, ExamException;

	/**
	 * @param kind
	 *            an element kind
	 * @return the stereotypes that elements of that kind can have, by name
	 */
	List<StereotypeTO> getApplicableStereotypes(ElementKind kind) throws RemoteException, ExamException;

	/** @return the functional rights of the logged-in user */
	List<FunctionalRight> getFunctionalRights() throws RemoteException, ExamException;

	/**
	 * Starts exporting parts of the model into a model export file (.xmmdl, a zip file).
	 *
	 * @param includeReport
	 *            whether the file holds an HTML report of what it holds
	 * @param startPointIds
	 *            the IDs of the elements to export, with all they hold and the elements they depend on
	 * @return the ID of the operation, whose result is the file as a {@link FileTO}
	 */
	int exportModel(boolean includeReport, List<String> startPointIds) throws RemoteException, ExamException;

	/**
	 * Starts importing a model export file into the model.
	 *
	 * @param options
	 *            how to import
	 * @param file
	 *            the model export file
	 * @return the ID of the operation, which has no result
	 */
	int importModel(ImportOptionsTO options, FileTO file) throws RemoteException, ExamException;
}

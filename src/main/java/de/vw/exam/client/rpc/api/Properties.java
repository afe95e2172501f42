package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.DomainRelationItemTO;
import de.vw.exam.shared.ws1.properties.MemberListPropertiesTO;
import de.vw.exam.shared.ws1.properties.OperationArgumentsPropertiesTO;
import de.vw.exam.shared.ws1.properties.RelationPropertiesCTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The server's properties service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface Properties {

	/**
	 * @param element
	 *            an element
	 * @return its details, of the details type of its kind (e.g. a TestCaseDetailsPropertiesTO for a test case)
	 */
	DetailsPropertiesTO loadDetails(ModelElementTO element) throws RemoteException, ExamException;

	/**
	 * Saves the details of the element that {@code details.getId()} names.
	 *
	 * @return the details as saved
	 */
	DetailsPropertiesTO saveDetails(DetailsPropertiesTO details) throws RemoteException, ExamException;

	/**
	 * @param owner
	 *            an implementation class or an enumeration
	 * @return its attributes or literals, in their order
	 */
	MemberListPropertiesTO loadAttributes(ModelElementTO owner) throws RemoteException, ExamException;

	/**
	 * Puts the attributes or literals of an element in a new order.
	 *
	 * @return the members in their new order
	 */
	MemberListPropertiesTO sortAttributes(List<String> sortedIds, String ownerId) throws RemoteException, ExamException;

	/**
	 * @param owner
	 *            an implementation class, an interface, or a mapping, event or parameter class
	 * @return its operations, in their order
	 */
	MemberListPropertiesTO loadOperations(ModelElementTO owner) throws RemoteException, ExamException;

	/**
	 * Puts the operations of an element in a new order.
	 *
	 * @return the operations in their new order
	 */
	MemberListPropertiesTO sortOperations(List<String> sortedIds, String ownerId) throws RemoteException, ExamException;

	/**
	 * @param operation
	 *            an operation
	 * @return its arguments, in their order
	 */
	OperationArgumentsPropertiesTO loadOperationArguments(ModelElementTO operation)
			throws RemoteException, ExamException;

	/**
	 * Puts the arguments of an operation in a new order.
	 *
	 * @return the arguments in their new order
	 */
	OperationArgumentsPropertiesTO sortOperationArguments(List<String> sortedArgumentIds, String operationId)
			throws RemoteException, ExamException;

	/**
	 * @param element
	 *            an element
	 * @return its relations to other elements, outgoing and incoming, of each kind its kind has
	 */
	RelationPropertiesCTO loadRelations(ModelElementTO element) throws RemoteException, ExamException;

	/**
	 * Saves the baseline range (min and max baseline ID) of a model domain's dependency on another domain.
	 *
	 * @param elementId
	 *            the depending domain
	 * @param item
	 *            the dependency, with the referenced domain and the baseline IDs
	 */
	void saveDomainRelation(String elementId, DomainRelationItemTO item) throws RemoteException, ExamException;

	/**
	 * Sets the baseline range of several dependencies of a model domain to moving baselines of the Main branch.
	 */
	void editDomainRelationBaselines(String elementId, List<String> domainIds, VersionPickerKind min,
			VersionPickerKind max) throws RemoteException, ExamException;
}

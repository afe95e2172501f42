package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.MainFlowBaseTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.TestFlowTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.ImplementationDiagramType;
import de.vw.exam.shared.ws1.basetypes.ImplementationType;
import de.vw.exam.shared.ws1.types.ConvertClassImpactTO;

import java.rmi.RemoteException;

/**
 * The server's refactoring service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface Refactoring {

	/**
	 * Converts a test flow into a test flow of another kind, keeping its ID.
	 *
	 * @return the converted element
	 */
	ModelElementTO convertTestFlowType(ElementKind target, TestFlowTO flow) throws RemoteException, ExamException;

	/**
	 * Converts a library into a test logic or back, keeping its ID and contents.
	 *
	 * @return the converted element
	 */
	ModelElementTO convertDomain(ElementKind target, String elementId) throws RemoteException, ExamException;

	/**
	 * Changes the kind of diagram that implements a main flow.
	 *
	 * @return the main flow
	 */
	ModelElementTO convertDiagramType(ImplementationDiagramType target, MainFlowBaseTO mainFlow)
			throws RemoteException, ExamException;

	/**
	 * @return what converting the implementation class or interface into the target kind would delete
	 */
	ConvertClassImpactTO calculateConvertClassImpact(ElementKind target, String elementId)
			throws RemoteException, ExamException;

	/**
	 * Converts an implementation class into an interface or back; implementations, relations that cannot be
	 * migrated and uses in system configurations are deleted.
	 *
	 * @return the converted element
	 */
	ModelElementTO convertClass(ElementKind target, String elementId) throws RemoteException, ExamException;

	/**
	 * Changes how an operation is implemented; the old implementation is deleted.
	 *
	 * @return the operation
	 */
	ModelElementTO convertOperationImplType(String operationId, ImplementationType target)
			throws RemoteException, ExamException;
}

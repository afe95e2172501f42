/*
 * Declares one factory method for each create transfer object. Every returned interface except
 * CreateTagValueTO extends CreateElementTO, and that interface fixes the kind of the new element.
 */
package de.vw.exam.shared.ws1.create;

/**
 * Creates the create transfer objects.
 */
public interface CreateFactory {

	CreateAdminCaseTO createCreateAdminCaseTO();

	CreateArgumentTO createCreateArgumentTO();

	CreateAttributeTO createCreateAttributeTO();

	CreateEnumTO createCreateEnumTO();

	CreateImplementationClassTO createCreateImplementationClassTO();

	CreateInterfaceTO createCreateInterfaceTO();

	CreateLegacyAdminCaseTO createCreateLegacyAdminCaseTO();

	CreateLegacyTestCaseTO createCreateLegacyTestCaseTO();

	CreateLibModuleTO createCreateLibModuleTO();

	CreateLiteralTO createCreateLiteralTO();

	/**
	 * Here the interface alone does not fix the kind, which is set through setType to a
	 * declaration or an implementation.
	 */
	CreateOperationTO createCreateOperationTO();

	CreateTagValueTO createCreateTagValueTO();

	CreateTestActivityTO createCreateTestActivityTO();

	CreateTestCaseTO createCreateTestCaseTO();

	CreateTestSequenceTO createCreateTestSequenceTO();
}

/*
 * Declares creators for the transfer objects of the types package, reached as TypesMeta.FACTORY
 * and TypesFactoryImpl.eINSTANCE.
 */
package de.vw.exam.shared.ws1.types;

/**
 * Creates the transfer objects of the types package.
 */
public interface TypesFactory {

	ExpandedReferencingStringTO createExpandedReferencingStringTO();

	SimpleNameTO createSimpleNameTO();

	FullnameTO createFullnameTO();
	/**
	 * ExpandedReferencingStringTO.setDisplayText and NameUtil use this to build plain text pieces.
	 */
	TextPlainTO createTextPlainTO();

	TextReferenceTO createTextReferenceTO();

	ElementVersionIdTO createElementVersionIdTO();

	TestCaseDurationInfoByFullNameTO createTestCaseDurationInfoByFullNameTO();

	FileTO createFileTO();
}

package de.vw.exam.shared.ws1.types;

/**
 * Creates the transfer objects of the types package.
 */
public interface TypesFactory {

	ExpandedReferencingStringTO createExpandedReferencingStringTO();

	TextPlainTO createTextPlainTO();

	TextReferenceTO createTextReferenceTO();

	ElementVersionIdTO createElementVersionIdTO();

	TestCaseDurationInfoByFullNameTO createTestCaseDurationInfoByFullNameTO();

	FileTO createFileTO();
}

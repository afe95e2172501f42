package de.vw.exam.shared.ws1.types;

/**
 * Creates the transfer objects of the basic types.
 */
public interface TypesFactory {

	ExpandedReferencingStringTO createExpandedReferencingStringTO();

	TextPlainTO createTextPlainTO();

	TextReferenceTO createTextReferenceTO();

	ElementVersionIdTO createElementVersionIdTO();
}

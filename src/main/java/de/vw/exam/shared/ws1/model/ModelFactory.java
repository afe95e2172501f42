package de.vw.exam.shared.ws1.model;

/**
 * Creates the transfer objects of the model package.
 */
public interface ModelFactory {

	ImportOptionsTO createImportOptionsTO();
}

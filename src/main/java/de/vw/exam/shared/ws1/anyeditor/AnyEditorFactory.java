package de.vw.exam.shared.ws1.anyeditor;

/**
 * Creates the transfer objects of the anyeditor package.
 */
public interface AnyEditorFactory {

	RefContextTO createRefContextTO();
}

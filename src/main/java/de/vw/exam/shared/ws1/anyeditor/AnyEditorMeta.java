package de.vw.exam.shared.ws1.anyeditor;

import de.vw.exam.shared.ws1.devel.TOImpl;

/**
 * The anyeditor package of transfer objects.
 */
public interface AnyEditorMeta {

	/** Creates the package's transfer objects. */
	AnyEditorFactory FACTORY = TOImpl.factory(AnyEditorFactory.class);
}

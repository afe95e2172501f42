package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import org.eclipse.emf.ecore.EObject;

/**
 * A model element as a browser shows it.
 */
public interface BrowserElementTO extends ModelElementTO, BrowserObjectTO, EObject {

	@Override
	String getId();
}

package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import org.eclipse.emf.ecore.EObject;

/**
 * A dependency of a model domain on another one, valid from a min to a max baseline of that domain.
 */
public interface DomainRelationItemTO extends EObject {

	BrowserElementTO getReferenced();

	void setReferenced(BrowserElementTO domain);

	String getMinBaselineId();

	void setMinBaselineId(String id);

	String getMaxBaselineId();

	void setMaxBaselineId(String id);

	String getMinBaselineName();

	void setMinBaselineName(String name);

	String getMaxBaselineName();

	void setMaxBaselineName(String name);
}

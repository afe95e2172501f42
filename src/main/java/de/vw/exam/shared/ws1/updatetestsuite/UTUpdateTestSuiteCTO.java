package de.vw.exam.shared.ws1.updatetestsuite;

import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.types.FullnameTO;

import org.eclipse.emf.common.util.EList;

/**
 * The test suites of a package tree as an update proposes them, and the choices made for the update.
 */
public interface UTUpdateTestSuiteCTO {

	/** @return the start package of the update */
	UTPackageTO getRoot();

	void setRoot(UTPackageTO root);

	FullnameTO getRootPackageFullname();

	void setRootPackageFullname(FullnameTO fullname);

	String getRootTestSuiteDescription();

	void setRootTestSuiteDescription(String description);

	String getRootTestSuiteBeschreibung();

	void setRootTestSuiteBeschreibung(String beschreibung);

	boolean isSortAlphabetically();

	void setSortAlphabetically(boolean sort);

	boolean isRemoveReferences();

	void setRemoveReferences(boolean remove);

	/** @return the mandatory attributes of the basic test suites, with their values */
	EList<UTMetaDataTO> getMetadata();

	/** @return the context that holds this object as its resident */
	RefContextTO getContext();

	void setContext(RefContextTO context);
}

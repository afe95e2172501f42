/*
 * Extends the main flow details (duration, default step text, report flag) with fields of the test
 * case itself. Every field is a referencing text except the external baseline ID.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * The details of a test case.
 */
public interface TestCaseDetailsPropertiesTO extends MainFlowDetailsPropertiesTO {

	/**
	 * Setting display text on one of these values replaces all its fragments with one plain piece,
	 * and null leaves it empty.
	 */
	ExpandedReferencingStringTO getTestCaseId();

	void setTestCaseId(ExpandedReferencingStringTO value);

	ExpandedReferencingStringTO getSyncId();

	void setSyncId(ExpandedReferencingStringTO value);

	/**
	 * This is a plain String, so it holds no element references and is set directly rather than
	 * through fragments.
	 */
	String getExternalBaselineId();

	void setExternalBaselineId(String value);

	ExpandedReferencingStringTO getTestCaseStateComment();

	void setTestCaseStateComment(ExpandedReferencingStringTO value);

	ExpandedReferencingStringTO getVersion();

	void setVersion(ExpandedReferencingStringTO value);

	ExpandedReferencingStringTO getImplementationPriority();

	void setImplementationPriority(ExpandedReferencingStringTO value);

	ExpandedReferencingStringTO getRiskEvaluation();

	void setRiskEvaluation(ExpandedReferencingStringTO value);

	ExpandedReferencingStringTO getTestCaseState();

	void setTestCaseState(ExpandedReferencingStringTO value);

	ExpandedReferencingStringTO getFunctionalRequirement();

	void setFunctionalRequirement(ExpandedReferencingStringTO value);
}

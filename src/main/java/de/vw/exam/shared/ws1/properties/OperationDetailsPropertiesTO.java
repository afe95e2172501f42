package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

/**
 * The details of an operation: its signature (read only), default step text and documentation flag.
 */
public interface OperationDetailsPropertiesTO extends TestFlowDetailsPropertiesTO {

	ExpandedReferencingStringTO getSignature();

	void setSignature(ExpandedReferencingStringTO signature);
}

package de.vw.exam.shared.ws1.composition;

/**
 * The composition of a test case: its call tree.
 */
public interface CPTestCaseCompositionCTO {

	/** @return the call of the test case itself, the root of the tree */
	CPComposedCallTO getRootCall();

	void setRootCall(CPComposedCallTO rootCall);
}

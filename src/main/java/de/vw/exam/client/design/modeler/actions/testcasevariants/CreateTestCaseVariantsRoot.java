package de.vw.exam.client.design.modeler.actions.testcasevariants;

import de.vw.exam.shared.ws1.composition.CPComposedCallTO;

/**
 * Wrapper class to access the top-level element for "CreateTestCaseVariantsWizardPage".
 */
public class CreateTestCaseVariantsRoot {

    /**
     * Wrapping the test case lets the content provider tell the viewer input apart from the call
     * nodes it returns as children.
     */
    private CPComposedCallTO testCase;

    /**
     * Provide access to the test case.
     * @return The test case.
     */
    public CPComposedCallTO getTestCase() {
        return testCase;
    }

    /**
     * Set the test case.
     * @param testCase The test case.
     */
    public void setTestCase(CPComposedCallTO testCase) {
        this.testCase = testCase;
    }

}

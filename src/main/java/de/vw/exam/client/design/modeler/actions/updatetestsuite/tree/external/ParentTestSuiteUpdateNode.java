package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteTO;

/**
 * Wraps a parent test suite TO for the update tree; this is not an UpdateNode and has no place in
 * the package tree.
 */
public class ParentTestSuiteUpdateNode {

  /**
   * orgUseSize and newUseSize count how many test suite nodes list this node as an original or a
   * final parent. TestSuiteUpdateNode raises and lowers them as it adds and removes this node.
   */
  private int orgUseSize = 0;
  private int newUseSize = 0;
  private UTTestSuiteTO testSuiteTO;
  private TestSuiteUpdateNode mappedTestSuiteUpdateNode;

  /**
   * Constructs a new instance.
   *
   * @param testSuiteTO
   */
  public ParentTestSuiteUpdateNode(UTTestSuiteTO testSuiteTO) {
    this.testSuiteTO = testSuiteTO;
  }

  /**
   *
   * @return {@code boolean}
   */
  public boolean isFromBasicTestSuite() {
    return isFromBasicTestSuite(testSuiteTO);
  }

  /**
   * Depth-first search that stops at the first basic suite found. It is true if this suite or any
   * suite reachable through base suites is basic.
   */
  private static boolean isFromBasicTestSuite(UTTestSuiteTO ts) {
    if (ts.isBasicTestSuite()) {
      return true;
    }
    for (UTTestSuiteTO base : ts.getBaseTestSuites()) {
      if (isFromBasicTestSuite(base)) {
        return true;
      }
    }
    return false;
  }

  /**
   *
   * @return {@code UTTestSuiteTO}
   */
  public UTTestSuiteTO getTestSuiteTO() {
    return testSuiteTO;
  }

  /**
   *
   * @return {@code TestSuiteUpdateNode}
   */
  public TestSuiteUpdateNode getMappedTestSuiteUpdateNode() {
    return mappedTestSuiteUpdateNode;
  }

  /**
   * Sets the mapped test suite update node.
   *
   * @param mappedTestSuiteUpdateNode
   */
  public void setMappedTestSuiteUpdateNode(TestSuiteUpdateNode mappedTestSuiteUpdateNode) {
    this.mappedTestSuiteUpdateNode = mappedTestSuiteUpdateNode;
  }

  /**
   *
   * @return {@code int}
   */
  public int getOrgUseSize() {
    return orgUseSize;
  }

  /**
   * Sets the org use size.
   *
   * @param orgUseSize
   */
  public void setOrgUseSize(int orgUseSize) {
    this.orgUseSize = orgUseSize;
  }

  /**
   *
   * @return {@code int}
   */
  public int getNewUseSize() {
    return newUseSize;
  }

  /**
   * Sets the new use size.
   *
   * @param newUseSize
   */
  public void setNewUseSize(int newUseSize) {
    this.newUseSize = newUseSize;
  }

  /**
   *
   * @return {@code String}
   */
  public String getFullName() {
    return testSuiteTO.getFullname().getDisplayText();
  }

}

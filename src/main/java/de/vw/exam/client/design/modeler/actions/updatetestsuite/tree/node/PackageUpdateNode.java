package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTPackageTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Package node holding child packages and child test suites. It also holds at most one transient
 * test suite node and one final update test suite node.
 */
public class PackageUpdateNode extends UpdateNode {

  private UTPackageTO packageTO;
  /**
   * Neither child list holds duplicates by equals: adding a node already present is ignored, and
   * removing an absent one does nothing.
   */
  private List<PackageUpdateNode> childPackageNodes = new ArrayList<>();
  private List<TestSuiteUpdateNode> childTestSuiteNodes = new ArrayList<>();
  /**
   * These two nodes are kept apart from childTestSuiteNodes, so setting one does not add it to
   * that list. isUpdateInclusivedInTemplateTree compares against the final node by identity.
   */
  private TransientTestSuiteUpdateNode transientTestSuiteUpdateNode = null;
  private TestSuiteUpdateNode finalUpdateTestSuiteUpdateNode = null;

  /**
   * Constructs a new instance.
   *
   * @param packageTO
   * @param pkgTO
   */
  public PackageUpdateNode(UTPackageTO packageTO, PackageTO pkgTO) {
    // The display name and kind come from pkgTO, and the id comes from the UT package TO.
    super(pkgTO.getName().getDisplayText(), packageTO.getPkgId(), pkgTO.getType());
    this.packageTO = packageTO;
  }

  /**
   *
   * @return {@code UTPackageTO}
   */
  public UTPackageTO getUTPackageTO() {
    return packageTO;
  }

  @Override
  public PackageUpdateNode getParentNode() {
    // Assumes the parent is a package node; any other parent type throws ClassCastException here.
    return (PackageUpdateNode) super.getParentNode();
  }

  /**
   * Sets the transient test suite update node.
   *
   * @param transientTestSuiteUpdateNode
   */
  public void setTransientTestSuiteUpdateNode(
      TransientTestSuiteUpdateNode transientTestSuiteUpdateNode) {
    this.transientTestSuiteUpdateNode = transientTestSuiteUpdateNode;
  }

  /**
   *
   * @return {@code TransientTestSuiteUpdateNode}
   */
  public TransientTestSuiteUpdateNode getTransientTestSuiteUpdateNode() {
    return transientTestSuiteUpdateNode;
  }

  /**
   * Sets the final update test suite update node.
   *
   * @param finalUpdateTestSuiteUpdateNode
   */
  public void setFinalUpdateTestSuiteUpdateNode(
      TestSuiteUpdateNode finalUpdateTestSuiteUpdateNode) {
    this.finalUpdateTestSuiteUpdateNode = finalUpdateTestSuiteUpdateNode;
  }

  /**
   *
   * @return {@code TestSuiteUpdateNode}
   */
  public TestSuiteUpdateNode getFinalUpdateTestSuiteUpdateNode() {
    return finalUpdateTestSuiteUpdateNode;
  }

  /**
   * Adds the test suite child node.
   *
   * @param newChild
   */
  public void addTestSuiteChildNode(TestSuiteUpdateNode newChild) {
    // contains is a linear scan, so adding n children costs quadratic time.
    if (!childTestSuiteNodes.contains(newChild)) {
      childTestSuiteNodes.add(newChild);
    }
  }

  /**
   * Removes the test suite child node.
   *
   * @param removeChild
   */
  public void removeTestSuiteChildNode(TestSuiteUpdateNode removeChild) {
    childTestSuiteNodes.remove(removeChild);
  }

  /**
   *
   * @return {@code List<TestSuiteUpdateNode>}
   */
  public List<TestSuiteUpdateNode> getChildTestSuiteNodes() {
    // Returns a copy, so changes to the result do not reach this node. Use the add and remove
    // methods instead.
    List<TestSuiteUpdateNode> ret = new ArrayList<>();
    ret.addAll(childTestSuiteNodes);
    return ret;
  }

  /**
   * Adds the package child node.
   *
   * @param newChild
   */
  public void addPackageChildNode(PackageUpdateNode newChild) {
    if (!childPackageNodes.contains(newChild)) {
      childPackageNodes.add(newChild);
    }
  }

  /**
   * Removes the package child node.
   *
   * @param removeChild
   */
  public void removePackageChildNode(PackageUpdateNode removeChild) {
    childPackageNodes.remove(removeChild);
  }

  /**
   *
   * @return {@code List<PackageUpdateNode>}
   */
  public List<PackageUpdateNode> getChildPackageNodes() {
    List<PackageUpdateNode> ret = new ArrayList<>();
    ret.addAll(childPackageNodes);
    return ret;
  }

  @Override
  public Image getImage() {
    return ImageHelper.getImage(ImageConstants.PACKAGE);
  }

}

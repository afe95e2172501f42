/*
 * Models one test suite in the update tree, holding its original ("org") and final links to parent
 * test suites and system configurations, plus the UTTestSuiteDataTO being built. Every add and
 * remove on these lists changes the linked node's org or new use count only when the list itself
 * changed, so a count equals the number of distinct test suite nodes listing that link. The
 * final-list methods also edit the data object's base test suite and system configuration lists,
 * so the data object follows the final links. The org lists only touch use counts.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.ParentTestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.SystemConfigurationUpdateNode;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteDataTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class TestSuiteUpdateNode extends UpdateNode {

  private List<ParentTestSuiteUpdateNode> orgParentTestSuiteNodes =
      new ArrayList<>();
  private List<ParentTestSuiteUpdateNode> finalParentTestSuiteNodes =
      new ArrayList<>();
  private List<SystemConfigurationUpdateNode> orgSystemConfigurationLinkNodes =
      new ArrayList<>();
  private List<SystemConfigurationUpdateNode> finalSystemConfigurationLinkNodes =
      new ArrayList<>();
  /**
   * Stays null until setUseAttributeTemplate is called, so callers of isUseAttributeTemplate must
   * handle null.
   */
  private Boolean useAttributeTemplate;

  /**
   * The update TestSuite which has to be created, updated or does not need to be updated
   */
  private UTTestSuiteDataTO testSuiteTO;

  /**
   * Constructs a new instance.
   *
   * @param dataTo
   * @param tsName
   * @param tsId
   */
  public TestSuiteUpdateNode(UTTestSuiteDataTO dataTo, String tsName, String tsId) {
    // The id may be null, since TransientTestSuiteUpdateNode passes null here.
    super(tsName, tsId, ElementKind.TEST_SUITE);
    // The data object may be null; setUseAttributeTemplate checks for that, but the final-link
    // methods use it without a check and need it set.
    this.testSuiteTO = dataTo;
  }

  @Override
  public PackageUpdateNode getParentNode() {
    // The cast requires the parent to be a PackageUpdateNode, or it throws ClassCastException.
    return (PackageUpdateNode) super.getParentNode();
  }

  /**
   *
   * @return {@code UTTestSuiteDataTO}
   */
  public UTTestSuiteDataTO getUTTestSuiteTO() {
    return testSuiteTO;
  }

  /**
   *
   * @return {@code Boolean}
   */
  public Boolean isUseAttributeTemplate() {
    return useAttributeTemplate;
  }

  /**
   * Sets the use attribute template.
   *
   * @param useAttributeTemplate
   */
  public void setUseAttributeTemplate(Boolean useAttributeTemplate) {
    this.useAttributeTemplate = useAttributeTemplate;
    if (testSuiteTO != null) {
      // Boolean.TRUE.equals maps both null and FALSE to false, so setUseAttributeTemplate(null)
      // writes false; with no data object only the field changes.
      this.testSuiteTO.setWriteMetadata(Boolean.TRUE.equals(useAttributeTemplate));
    }
  }

  /**
   *
   * @return {@code List<ParentTestSuiteUpdateNode>}
   */
  public List<ParentTestSuiteUpdateNode> getOrgParentTestSuiteNodes() {
    // Returns a copy, so links must go through the add and remove methods, which keep the use
    // counts right.
    List<ParentTestSuiteUpdateNode> ret = new ArrayList<>();
    ret.addAll(orgParentTestSuiteNodes);
    return ret;
  }

  /**
   * Adds the org parent test suite node.
   *
   * @param newNode
   */
  public void addOrgParentTestSuiteNode(ParentTestSuiteUpdateNode newNode) {
    // A repeated add does nothing, so the count rises once per holding node; e.g. two different
    // nodes adding the same parent give orgUseSize 2.
    if (!orgParentTestSuiteNodes.contains(newNode)) {
      orgParentTestSuiteNodes.add(newNode);
      newNode.setOrgUseSize(newNode.getOrgUseSize() + 1);
    }
  }

  /**
   * Removes the org parent test suite node.
   *
   * @param removeNode
   */
  public void removeOrgParentTestSuiteNode(ParentTestSuiteUpdateNode removeNode) {
    // Decrements only if the node was listed, so removing an unlisted node leaves its count
    // untouched.
    if (orgParentTestSuiteNodes.remove(removeNode)) {
      removeNode.setOrgUseSize(removeNode.getOrgUseSize() - 1);
    }
  }

  /**
   *
   * @return {@code List<ParentTestSuiteUpdateNode>}
   */
  public List<ParentTestSuiteUpdateNode> getFinalParentTestSuiteNodes() {
    List<ParentTestSuiteUpdateNode> ret = new ArrayList<>();
    ret.addAll(finalParentTestSuiteNodes);
    return ret;
  }

  /**
   * Adds the final parent test suite node.
   *
   * @param newNode
   */
  public void addFinalParentTestSuiteNode(ParentTestSuiteUpdateNode newNode) {
    // The data-object sync below runs even when the node was already listed, so a re-add restores
    // a missing base test suite.
    if (!finalParentTestSuiteNodes.contains(newNode)) {
      finalParentTestSuiteNodes.add(newNode);
      newNode.setNewUseSize(newNode.getNewUseSize() + 1);
    }
    UTTestSuiteTO tsTO = newNode.getTestSuiteTO();
    // List.contains uses equals, so equal UTTestSuiteTO objects are not added twice.
    if (!testSuiteTO.getBaseTestSuites().contains(tsTO)) {
      testSuiteTO.getBaseTestSuites().add(tsTO);
    }
  }

  /**
   * Removes the final parent test suite node.
   *
   * @param removeNode
   */
  public void removeFinalParentTestSuiteNode(ParentTestSuiteUpdateNode removeNode) {
    if (finalParentTestSuiteNodes.remove(removeNode)) {
      removeNode.setNewUseSize(removeNode.getNewUseSize() - 1);
    }
    // Removes from the base list even if the node was not in the final list.
    testSuiteTO.getBaseTestSuites().remove(removeNode.getTestSuiteTO());
  }

  /**
   *
   * @return {@code List<SystemConfigurationUpdateNode>}
   */
  public List<SystemConfigurationUpdateNode> getOrgSystemConfigurationLinkNodes() {
    List<SystemConfigurationUpdateNode> ret = new ArrayList<>();
    ret.addAll(orgSystemConfigurationLinkNodes);
    return ret;
  }

  /**
   * Adds the org system configration link node.
   *
   * @param newNode
   */
  public void addOrgSystemConfigrationLinkNode(SystemConfigurationUpdateNode newNode) {
    // Same counting rule as the org parent list: one increment per distinct node.
    if (!orgSystemConfigurationLinkNodes.contains(newNode)) {
      orgSystemConfigurationLinkNodes.add(newNode);
      newNode.setOrgUseSize(newNode.getOrgUseSize() + 1);
    }
  }

  /**
   * Removes the org system configuration link node.
   *
   * @param removeNode
   */
  public void removeOrgSystemConfigurationLinkNode(SystemConfigurationUpdateNode removeNode) {
    if (orgSystemConfigurationLinkNodes.remove(removeNode)) {
      removeNode.setOrgUseSize(removeNode.getOrgUseSize() - 1);
    }
  }

  /**
   *
   * @return {@code List<SystemConfigurationUpdateNode>}
   */
  public List<SystemConfigurationUpdateNode> getFinalSystemConfigurationLinkNodes() {
    List<SystemConfigurationUpdateNode> ret = new ArrayList<>();
    ret.addAll(finalSystemConfigurationLinkNodes);
    return ret;
  }

  /**
   * Adds the final system configuration link node.
   *
   * @param newNode
   */
  public void addFinalSystemConfigurationLinkNode(SystemConfigurationUpdateNode newNode) {
    if (!finalSystemConfigurationLinkNodes.contains(newNode)) {
      finalSystemConfigurationLinkNodes.add(newNode);
      newNode.setNewUseSize(newNode.getNewUseSize() + 1);
    }
    // Like the base test suite sync, this runs whether or not the node was newly listed.
    if (!testSuiteTO.getSystemConfigurations().contains(newNode.getSystemConfiguration())) {
      testSuiteTO.getSystemConfigurations().add(newNode.getSystemConfiguration());
    }
  }

  /**
   * Removes the final system configuration link node.
   *
   * @param removeNode
   */
  public void removeFinalSystemConfigurationLinkNode(SystemConfigurationUpdateNode removeNode) {
    if (finalSystemConfigurationLinkNodes.remove(removeNode)) {
      removeNode.setNewUseSize(removeNode.getNewUseSize() - 1);
    }
    // Removed from the data object even if it was not in the final list.
    testSuiteTO.getSystemConfigurations().remove(removeNode.getSystemConfiguration());
  }

  @Override
  public Image getImage() {
    return ImageHelper.getImage(ImageConstants.TEST_SUITE);
  }

  /**
   *
   * @return {@code boolean}
   */
  public boolean isUpdateInclusivedInTemplateTree() {
    // Compares by identity, so only this exact instance counts; needs a parent node.
    if (getParentNode().getFinalUpdateTestSuiteUpdateNode() == this) {
      return true;
    }
    return false;
  }

  /**
   *
   * @return {@code boolean}
   */
  public boolean isFromBasicTestSuite() {
    // True if a final parent's test suite, or any of its base suites found recursively, is basic,
    // or if its mapped node is basic by this same rule; e.g. a non-basic parent mapped to a node
    // whose final parent is basic gives true.
    for (ParentTestSuiteUpdateNode p : getFinalParentTestSuiteNodes()) {
      if (p.isFromBasicTestSuite()) {
        return true;
      } else if ((p.getMappedTestSuiteUpdateNode() != null)
          && p.getMappedTestSuiteUpdateNode().isFromBasicTestSuite()) {
        return true;
      }
    }
    // An empty final parent list gives false.
    return false;
  }

}

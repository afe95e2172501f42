package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node;

import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTPackageTO;

/**
 * Root of the package tree. It can carry a custom name for the root test suite.
 */
public class RootPkgUpdateNode extends PackageUpdateNode {

  private String customRootTestSuiteName;
  private String fullname;

  /**
   * Constructs a new instance.
   *
   * @param startUTPkg
   * @param startPkg
   * @param fullname
   */
  public RootPkgUpdateNode(UTPackageTO startUTPkg, PackageTO startPkg, String fullname) {
    super(startUTPkg, startPkg);
    this.fullname = fullname;
  }

  /**
   * Ignored, so the root never takes a parent.
   */
  @Override
  public void setParentNode(UpdateNode parentNode) {
    // This node cannot have a parent node.
  }

  @Override
  public String getFullName() {
    // A null or empty fullname falls back to the package name.
    if ((fullname == null) || fullname.isEmpty()) {
      return getName();
    }
    return fullname;
  }

  /**
   * Sets the custom root test suite name.
   *
   * @param customRootTestSuiteName
   */
  public void setCustomRootTestSuiteName(String customRootTestSuiteName) {
    this.customRootTestSuiteName = customRootTestSuiteName;
  }

  /**
   *
   * @return {@code String}
   */
  public String getCustomRootTestSuiteName() {
    return customRootTestSuiteName;
  }

}

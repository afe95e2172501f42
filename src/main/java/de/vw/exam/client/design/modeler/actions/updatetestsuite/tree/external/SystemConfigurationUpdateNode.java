package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.updatetestsuite.UTSystemConfigTO;

import org.eclipse.swt.graphics.Image;

/**
 * Node for a system configuration linked to test suites. The use sizes count original and final
 * links, and TestSuiteUpdateNode keeps them current.
 */
public class SystemConfigurationUpdateNode extends UpdateNode {

  private int orgUseSize = 0;
  private int newUseSize = 0;
  /**
   * Null until setSystemConfiguration is called. getFullName dereferences it, so it must be set
   * before the name is read.
   */
  private UTSystemConfigTO systemConfiguration;

  /**
   * Constructs a new instance.
   *
   * @param name
   * @param id
   */
  public SystemConfigurationUpdateNode(String name, String id) {
    super(name, id, ElementKind.SYSTEM_CONFIGURATION);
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
   * @return {@code UTSystemConfigTO}
   */
  public UTSystemConfigTO getSystemConfiguration() {
    return systemConfiguration;
  }

  /**
   * Sets the system configuration.
   *
   * @param systemConfiguration
   */
  public void setSystemConfiguration(UTSystemConfigTO systemConfiguration) {
    this.systemConfiguration = systemConfiguration;
  }

  @Override
  public String getFullName() {
    return systemConfiguration.getFullname().getDisplayText();
  }

  @Override
  public Image getImage() {
    return ImageHelper.getImage(ImageConstants.SYSTEM_CONFIGURATION);
  }

}

package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.swt.graphics.Image;

/**
 * A node of an update tree: a package, a test suite or a system configuration. Nodes are equal only to themselves.
 */
public abstract class UpdateNode {

  private String name;
  private final String id;
  private final ElementKind type;
  private UpdateNode parentNode;

  /**
   * Constructs a new instance.
   *
   * @param name the shown name
   * @param id the element's ID, null for a test suite still to be created
   * @param type the element's kind
   */
  public UpdateNode(String name, String id, ElementKind type) {
    this.name = name;
    this.id = id;
    this.type = type;
  }

  /**
   *
   * @return {@code String}
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the shown name.
   *
   * @param name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   *
   * @return {@code String} the element's ID, null for a test suite still to be created
   */
  public String getId() {
    return id;
  }

  /**
   *
   * @return {@code ElementKind}
   */
  public ElementKind getType() {
    return type;
  }

  /**
   *
   * @return {@code UpdateNode} the node above this one, null for the root
   */
  public UpdateNode getParentNode() {
    return parentNode;
  }

  /**
   * Sets the parent node.
   *
   * @param parentNode
   */
  public void setParentNode(UpdateNode parentNode) {
    this.parentNode = parentNode;
  }

  /**
   *
   * @return {@code String} the full name; the name unless a node knows more
   */
  public String getFullName() {
    return getName();
  }

  /**
   *
   * @return {@code Image} the node's icon
   */
  public abstract Image getImage();

}

/*
 * Lets update tree nodes be ordered by name within the inherited name-text ordering.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.comparator;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;

/**
 * Orders update tree nodes by their names.
 */
public class UpdateNodeNameComparator extends ElementNameTextComparator
{
  @Override
  protected String getNameText(Object t)
  {
    if (t instanceof UpdateNode)
    {
      return ((UpdateNode) t).getName();
    }
    // Objects that are not update nodes keep the inherited name lookup.
    return super.getNameText(t);
  }
}

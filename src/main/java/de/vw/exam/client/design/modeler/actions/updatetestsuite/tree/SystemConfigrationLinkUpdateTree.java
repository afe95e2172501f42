/*
 * Tree for linking system configurations to test suite nodes. It is built from the parent test
 * suite tree, sharing its root node and copying its node sets. Configurations map to
 * SystemConfigurationUpdateNode objects. The caller selects one, and checkOn or uncheckOn then add
 * or remove that link on a test suite node. Removing a configuration detaches it from all regular
 * and transient nodes.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.comparator.ElementFullNameTextComparator;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.SystemConfigurationUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TransientTestSuiteUpdateNode;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.SelectionStatementTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTSystemConfigTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemConfigrationLinkUpdateTree extends UpdateTree
{
  private Map<UTSystemConfigTO, SystemConfigurationUpdateNode> allSCLinks =
      new HashMap<UTSystemConfigTO, SystemConfigurationUpdateNode>();
  private SystemConfigurationUpdateNode selectedSCNode = null;

  public SystemConfigrationLinkUpdateTree(SelectionStatementTO selStmt, ParentTestSuiteUpdateTree parentTSTree,
                                          UTUpdateTestSuiteCTO testSuiteCTO, RefContextTO context)
  {
    super(selStmt, parentTSTree.rootPkgNode, testSuiteCTO, context);
    allPkgNodes.addAll(parentTSTree.allPkgNodes);
    allTransientTSNodes.addAll(parentTSTree.allTransientTSNodes);
    allTSNodes.addAll(parentTSTree.allTSNodes);
  }

  public SystemConfigurationUpdateNode addOrFindSystemConfiguration(UTSystemConfigTO newSC)
  {
    // The transfer object is the map key, so an equal key reuses the existing node. A new node
    // takes the configuration's short display name and its ID.
    SystemConfigurationUpdateNode ret = allSCLinks.get(newSC);
    if (ret == null)
    {
      ret = new SystemConfigurationUpdateNode(newSC.getName().getDisplayText(), newSC.getId());
      ret.setSystemConfiguration(newSC);
      allSCLinks.put(newSC, ret);
    }
    return ret;
  }

  public void removeSystemConfiguration(UTSystemConfigTO removeSC)
  {
    SystemConfigurationUpdateNode removeScNode = allSCLinks.get(removeSC);
    // A configuration with a non-zero original use count is never removed, and an unknown one is
    // ignored.
    if (removeScNode == null || removeScNode.getOrgUseSize() != 0)
    {
      return;
    }
    allSCLinks.remove(removeSC);
    // Remove all SCs ..
    for (TestSuiteUpdateNode tsn : allTSNodes)
    {
      tsn.removeFinalSystemConfigurationLinkNode(removeScNode);
    }
    for (TransientTestSuiteUpdateNode tsn : allTransientTSNodes)
    {
      tsn.removeFinalSystemConfigurationLinkNode(removeScNode);
    }
  }

  public List<UTSystemConfigTO> getAllSystemConfigurations(boolean inOrder)
  {
    List<UTSystemConfigTO> ret = new ArrayList<UTSystemConfigTO>();
    ret.addAll(allSCLinks.keySet());
    // The copy is sorted by the configuration's full name, not by the short name used for the node
    // label.
    if (inOrder)
    {
      Collections.sort(ret, new ElementFullNameTextComparator());
    }
    return ret;
  }

  /**
   * The returned map is live, not a copy.
   */
  public Map<UTSystemConfigTO, SystemConfigurationUpdateNode> getAllSCLinks()
  {
    return allSCLinks;
  }

  public void setSelectedSCNode(SystemConfigurationUpdateNode selectedSCNode)
  {
    this.selectedSCNode = selectedSCNode;
  }

  public SystemConfigurationUpdateNode getSelectedSCNode()
  {
    return selectedSCNode;
  }

  public void checkOn(TestSuiteUpdateNode n)
  {
    // Nothing happens until a configuration has been selected.
    if (selectedSCNode != null)
    {
      n.addFinalSystemConfigurationLinkNode(selectedSCNode);
    }
  }

  public void uncheckOn(TestSuiteUpdateNode n)
  {
    if (selectedSCNode != null)
    {
      n.removeFinalSystemConfigurationLinkNode(selectedSCNode);
    }
  }
}

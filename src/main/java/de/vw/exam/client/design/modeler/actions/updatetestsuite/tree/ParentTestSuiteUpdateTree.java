/*
 * Tree for choosing parent test suites, built from a finished template tree. The constructor
 * copies the template's node sets into this tree's own sets and then cuts each package down to its
 * chosen final test suite node. Parent test suites are kept in a map from the transfer object to a
 * ParentTestSuiteUpdateNode. The caller selects one with setSelectedParentTestSuiteNode, and
 * checkOn or uncheckOn then add or remove that parent on a test suite node. Removing a parent
 * detaches it from every regular and transient node.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.comparator.ElementFullNameTextComparator;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.ParentTestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.PackageUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.RootPkgUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TransientTestSuiteUpdateNode;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentTestSuiteUpdateTree extends UpdateTree
{
  private Map<UTTestSuiteTO, ParentTestSuiteUpdateNode> allParentTestSuites =
      new HashMap<UTTestSuiteTO, ParentTestSuiteUpdateNode>();
  private ParentTestSuiteUpdateNode selectedParentTestSuiteNode = null;

  public ParentTestSuiteUpdateTree(TemplateUpdateTree template, UTUpdateTestSuiteCTO testSuiteCTO,
                                   RefContextTO context)
  {
    super(template.getSelStmt(), template.rootPkgNode, testSuiteCTO, context);
    // The sets are copied, so the pruning below changes only this tree's sets. The node objects
    // themselves are shared with the template, so changes to a node are seen there too.
    allPkgNodes.addAll(template.allPkgNodes);
    allTransientTSNodes.addAll(template.allTransientTSNodes);
    allTSNodes.addAll(template.allTSNodes);

    // Remove all conflicting Testsuites in order to have a smart default.
    for (PackageUpdateNode pkgNode : allPkgNodes)
    {
      TestSuiteUpdateNode finalUpdateNode = pkgNode.getFinalUpdateTestSuiteUpdateNode();
      if (pkgNode instanceof RootPkgUpdateNode)
      {
        RootPkgUpdateNode rootPkg = (RootPkgUpdateNode) pkgNode;
        String customRootTSName = rootPkg.getCustomRootTestSuiteName();
        // Only a non-blank custom name applies, and only to a transient final node; an existing
        // suite keeps its name.
        if (customRootTSName != null && customRootTSName.trim().length() != 0)
        {
          if (finalUpdateNode instanceof TransientTestSuiteUpdateNode)
          {
            finalUpdateNode.setName(customRootTSName);
          }
        }
      }
      for (TestSuiteUpdateNode tsNode : pkgNode.getChildTestSuiteNodes())
      {
        // Each test suite child other than the package's final node is removed from the package,
        // dropped from this tree's set and loses its parent. Afterwards each package keeps at most
        // its final node.
        if (tsNode != finalUpdateNode)
        {
          pkgNode.removeTestSuiteChildNode(tsNode);
          allTSNodes.remove(tsNode);
          tsNode.setParentNode(null);
        }
      }
    }
  }

  public ParentTestSuiteUpdateNode addOrFindNewParentTestSuite(UTTestSuiteTO newParentTS)
  {
    ParentTestSuiteUpdateNode ret = null;
    // Keys are matched by ID, not by map lookup, so a different transfer object with the same ID
    // returns the existing node.
    for (UTTestSuiteTO key : allParentTestSuites.keySet())
    {
      if (key.getId().equals(newParentTS.getId()))
      {
        ret = allParentTestSuites.get(key);
        break;
      }
    }
    if (ret == null)
    {
      ret = new ParentTestSuiteUpdateNode(newParentTS);
      // Try to found corresponding TestSuiteUpdateNode with same ID ..
      for (TestSuiteUpdateNode tsNode : allTSNodes)
      {
        if (newParentTS.getId().equals(tsNode.getId()))
        {
          ret.setMappedTestSuiteUpdateNode(tsNode);
          break;
        }
      }
      allParentTestSuites.put(newParentTS, ret);
      return ret;
    }
    return ret;
  }

  public void removeParentTestSuite(UTTestSuiteTO removeParentTS)
  {
    ParentTestSuiteUpdateNode removeParent = allParentTestSuites.get(removeParentTS);
    // This lookup uses the map key itself, not the ID. A parent whose original use count is
    // non-zero is kept, and nothing changes.
    if (removeParent == null || removeParent.getOrgUseSize() != 0)
    {
      return;
    }
    allParentTestSuites.remove(removeParentTS);
    // Remove all parents ..
    for (TestSuiteUpdateNode tsn : allTSNodes)
    {
      tsn.removeFinalParentTestSuiteNode(removeParent);
    }
    for (TransientTestSuiteUpdateNode tsn : allTransientTSNodes)
    {
      tsn.removeFinalParentTestSuiteNode(removeParent);
    }
  }

  public List<UTTestSuiteTO> getAllParentTestSuites(boolean inOrder)
  {
    List<UTTestSuiteTO> ret = new ArrayList<UTTestSuiteTO>();
    ret.addAll(allParentTestSuites.keySet());
    // The result is a new list, sorted by full display name only on request; otherwise it follows
    // the map's iteration order.
    if (inOrder)
    {
      Collections.sort(ret, new ElementFullNameTextComparator());
    }
    return ret;
  }

  /**
   * Returns the live map, so changes made by the caller affect this tree.
   */
  public Map<UTTestSuiteTO, ParentTestSuiteUpdateNode> getAllParentTestSuites()
  {
    return allParentTestSuites;
  }

  public void setSelectedParentTestSuiteNode(ParentTestSuiteUpdateNode selectedParentTestSuiteNode)
  {
    this.selectedParentTestSuiteNode = selectedParentTestSuiteNode;
  }

  public ParentTestSuiteUpdateNode getSelectedParentTestSuiteNode()
  {
    return selectedParentTestSuiteNode;
  }

  public void checkOn(TestSuiteUpdateNode n)
  {
    // With no selected parent, check and uncheck do nothing.
    if (selectedParentTestSuiteNode != null)
    {
      n.addFinalParentTestSuiteNode(selectedParentTestSuiteNode);
    }
  }

  public void uncheckOn(TestSuiteUpdateNode n)
  {
    if (selectedParentTestSuiteNode != null)
    {
      n.removeFinalParentTestSuiteNode(selectedParentTestSuiteNode);
    }
  }
}

/*
 * Tree for the attribute-template step. It shares the root package node of the parent test suite
 * tree and copies that tree's node sets, and checking or unchecking a node sets the node's
 * attribute-template flag.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.SelectionStatementTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

public class AttributeUpdateTree extends UpdateTree
{
  public AttributeUpdateTree(SelectionStatementTO selStmt, ParentTestSuiteUpdateTree parentTSTree,
                             UTUpdateTestSuiteCTO testSuiteCTO, RefContextTO context)
  {
    super(selStmt, parentTSTree.rootPkgNode, testSuiteCTO, context);
    allPkgNodes.addAll(parentTSTree.allPkgNodes);
    allTransientTSNodes.addAll(parentTSTree.allTransientTSNodes);
    allTSNodes.addAll(parentTSTree.allTSNodes);
  }

  public void checkOn(TestSuiteUpdateNode n)
  {
    // A node not from a basic test suite keeps its flag unchanged; otherwise the flag is TRUE
    // after check and FALSE after uncheck.
    if (n.isFromBasicTestSuite())
    {
      n.setUseAttributeTemplate(Boolean.TRUE);
    }
  }

  public void uncheckOn(TestSuiteUpdateNode n)
  {
    if (n.isFromBasicTestSuite())
    {
      n.setUseAttributeTemplate(Boolean.FALSE);
    }
  }
}

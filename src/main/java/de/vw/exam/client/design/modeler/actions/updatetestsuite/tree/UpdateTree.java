/*
 * Base for the update trees. It holds the selection statement, the shared root package node, the
 * update transfer object, the reference context and three sets of package nodes, regular test
 * suite nodes and transient test suite nodes. Subclasses fill the sets themselves or copy them
 * from the preceding tree, and they add their own check and uncheck handling.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.comparator.UpdateNodeNameComparator;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.PackageUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.RootPkgUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TransientTestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.SelectionStatementTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class UpdateTree
{
  protected SelectionStatementTO selStmt;
  protected RootPkgUpdateNode rootPkgNode;
  protected RefContextTO context;
  protected UTUpdateTestSuiteCTO testSuiteCTO;
  /**
   * These are hash sets, so a node added twice is stored once as judged by its equals method, and
   * the iteration order is not defined.
   */
  protected Set<PackageUpdateNode> allPkgNodes = new HashSet<PackageUpdateNode>();
  protected Set<TestSuiteUpdateNode> allTSNodes = new HashSet<TestSuiteUpdateNode>();
  protected Set<TransientTestSuiteUpdateNode> allTransientTSNodes =
      new HashSet<TransientTestSuiteUpdateNode>();

  public UpdateTree(SelectionStatementTO selStmt, RootPkgUpdateNode rootPkgNode,
                    UTUpdateTestSuiteCTO testSuiteCTO, RefContextTO context)
  {
    super();
    this.selStmt = selStmt;
    this.rootPkgNode = rootPkgNode;
    this.testSuiteCTO = testSuiteCTO;
    this.context = context;
  }

  /**
   * Returns a new list sorted by node name; the passed collection stays unchanged.
   */
  public <T extends UpdateNode> List<T> getInOrder(Collection<T> list)
  {
    List<T> ret = new ArrayList<T>(list);
    Collections.sort(ret, new UpdateNodeNameComparator());
    return ret;
  }

  public SelectionStatementTO getSelStmt()
  {
    return selStmt;
  }

  public RootPkgUpdateNode getRootPkgNode()
  {
    return rootPkgNode;
  }

  public UTUpdateTestSuiteCTO getTestSuiteCTO()
  {
    return testSuiteCTO;
  }

  /**
   * The getters return the live sets, so callers that modify them change this tree.
   */
  public Set<PackageUpdateNode> getAllPkgNodes()
  {
    return allPkgNodes;
  }

  public Set<TransientTestSuiteUpdateNode> getAllTransientTSNodes()
  {
    return allTransientTSNodes;
  }

  public Set<TestSuiteUpdateNode> getAllTSNodes()
  {
    return allTSNodes;
  }

}

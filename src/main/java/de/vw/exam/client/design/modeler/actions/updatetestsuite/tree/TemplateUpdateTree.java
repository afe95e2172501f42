/*
 * Builds the first update tree from a package hierarchy in three steps that must run in order.
 * growWithPackageNodes walks the packages from the root and fills the package set.
 * growWithTestSuiteNodes adds a node for each package with a persisted test suite.
 * growWithTransientTestSuiteNodesAndResolveConflicts adds transient nodes for packages whose suite
 * does not exist yet and picks each package's final node. The first two steps report progress and
 * stop when the monitor is canceled.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.PackageUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.RootPkgUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TransientTestSuiteUpdateNode;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.SelectionStatementTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTPackageTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteDataTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import org.eclipse.core.runtime.IProgressMonitor;

public class TemplateUpdateTree extends UpdateTree
{
  private static final String TEST_SUITE_SUFFIX = "_SUITE";

  /**
   * With no selection statement the suffix is "_SUITE". Otherwise it is an underscore plus the
   * statement's display name, so a statement shown as Smoke gives "_Smoke".
   */
  public static String getTestSuiteNameSuffix(SelectionStatementTO selStmt)
  {
    if (selStmt == null)
    {
      return TEST_SUITE_SUFFIX;
    }
    return "_" + selStmt.getName().getDisplayText();
  }

  public TemplateUpdateTree(SelectionStatementTO selStmt, RootPkgUpdateNode rootPkgNode, UTUpdateTestSuiteCTO testSuiteCTO,
                            RefContextTO context)
  {
    super(selStmt, rootPkgNode, testSuiteCTO, context);
  }

  /**
   * Shared by both grow methods. growWithTestSuiteNodes resets it to zero, while
   * growWithPackageNodes continues from its current value.
   */
  private int loopCounter = 0;
  private int loopSize = 100;

  public boolean growWithPackageNodes(IProgressMonitor monitor, PackageUpdateNode parent)
  {
    allPkgNodes.add(parent);
    loopCounter++;
    // Every 100 steps, update info ..
    if (loopCounter >= loopSize)
    {
      monitor.setTaskName("Analysing Update Package Hierarchy ... Found " + allPkgNodes.size()
          + " Packages");
      loopCounter = 0;
      if (monitor.isCanceled())
      {
        return false;
      }
    }
    // Depth-first recursion. A cancel deep in the tree returns false through every level and
    // leaves the tree partly built.
    for (UTPackageTO child : parent.getUTPackageTO().getChildren())
    {
      // The node is created even when the context holds no package for this ID.
      PackageTO packageTO = (PackageTO) context.get(child.getPkgId()); // Null or Proxy this is the question ..
      PackageUpdateNode node = new PackageUpdateNode(child, packageTO);
      parent.addPackageChildNode(node);
      node.setParentNode(parent);
      if (!growWithPackageNodes(monitor, node))
      {
        return false;
      }
    }
    return true;
  }

  public boolean growWithTestSuiteNodes(IProgressMonitor monitor)
  {
    int totalSize = allPkgNodes.size();
    loopCounter = 0;
    int doneSize = 0;
    for (PackageUpdateNode underPkgNode : allPkgNodes)
    {
      loopCounter++;
      doneSize++;
      // Every 100 steps, update info ..
      if (loopCounter >= loopSize)
      {
        monitor.setTaskName("Analysing Update TestSuite Hierarchy ... " + doneSize + " / "
            + totalSize);
        loopCounter = 0;
        if (monitor.isCanceled())
        {
          return false;
        }
      }

      TestSuiteUpdateNode node = null;
      UTTestSuiteDataTO testsuite = underPkgNode.getUTPackageTO().getTestsuite();
      // Only a suite with a non-empty ID counts as persisted; all other packages are left for the
      // transient step.
      if (testsuite != null && testsuite.getSuite() != null
          && testsuite.getSuite().getId() != null && !testsuite.getSuite().getId().isEmpty())
      {
        // Has TestSuite !
        node =
            new TestSuiteUpdateNode(testsuite, testsuite.getSuite().getName().getDisplayText(),
                testsuite.getSuite().getId());
        node.setParentNode(underPkgNode);
        underPkgNode.addTestSuiteChildNode(node);
        allTSNodes.add(node); // Besser ID dafür..
      }
    }
    return true;
  }

  public void growWithTransientTestSuiteNodesAndResolveConflicts()
  {
    for (PackageUpdateNode underPkgNode : allPkgNodes)
    {
      TestSuiteUpdateNode node = null;
      // Relies on growWithTestSuiteNodes having run first. A package with null test suite data, or
      // with a suite whose ID is empty, ends with a null final node.
      if (underPkgNode.getChildTestSuiteNodes().isEmpty())
      {
        UTTestSuiteDataTO testsuite = underPkgNode.getUTPackageTO().getTestsuite();
        if (testsuite != null && testsuite.getSuite() == null)
        {
          // Has No TestSuite ! ???? Transient !!!
          node = new TransientTestSuiteUpdateNode(getSelStmt(), testsuite, underPkgNode);
          node.setParentNode(underPkgNode);
          underPkgNode.addTestSuiteChildNode(node);
          allTransientTSNodes.add((TransientTestSuiteUpdateNode) node); // Besser ID dafür..
        }
      }
      else
      {
        // With several children, the first in list order becomes the final node.
        node = underPkgNode.getChildTestSuiteNodes().get(0);
      }

      // Default final: Same as existing node. If more than one, only one should be used.
      underPkgNode.setFinalUpdateTestSuiteUpdateNode(node);
    }
  }
}

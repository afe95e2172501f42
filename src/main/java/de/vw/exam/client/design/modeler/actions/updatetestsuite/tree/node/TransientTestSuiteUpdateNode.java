/*
 * Builds a test suite node with no id for a package and a selection statement, named after the
 * package with spaces removed and the first letter upper-cased, followed by a suffix that
 * TemplateUpdateTree derives from the statement.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.TemplateUpdateTree;
import de.vw.exam.shared.ws1.base.SelectionStatementTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteDataTO;

public class TransientTestSuiteUpdateNode extends TestSuiteUpdateNode {

  /**
   * Constructs a new instance.
   *
   * @param transientTestSuiteTO
   * @param selStmt
   * @param parentNode
   */
  public TransientTestSuiteUpdateNode(SelectionStatementTO selStmt,
      UTTestSuiteDataTO transientTestSuiteTO, PackageUpdateNode parentNode) {
    // Name = Package Name + Selektionsstatement
    super(transientTestSuiteTO, getTestSuiteName(parentNode.getName().replaceAll(" ", ""), selStmt), null);
  }

  private static String getTestSuiteName(String name, SelectionStatementTO selStmt) {
    // Needs a non-empty name, as substring(0, 1) throws otherwise; e.g. package "my pkg" yields
    // "Mypkg" plus the suffix.
    return new StringBuilder().append(name.substring(0, 1).toUpperCase())
        .append(name.substring(1, name.length())).append(TemplateUpdateTree.getTestSuiteNameSuffix(selStmt)).toString();
  }

}

/*
 * Builds the parent test suite tree from a template tree. Each test suite node is linked to a
 * parent node for each of its base test suites, and those parent nodes come from
 * addOrFindNewParentTestSuite on the new tree. Regular nodes get each parent as both an original
 * and a final parent, while transient nodes get it only as a final parent. Work is one unit per
 * node across both sets.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.ParentTestSuiteUpdateTestSuitePage;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.ParentTestSuiteUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.TemplateUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.ParentTestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TransientTestSuiteUpdateNode;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteDataTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class ParentTestSuiteLoadProgressDialog extends
		LoadProgressDialog<ParentTestSuiteUpdateTestSuitePage, ParentTestSuiteUpdateTree> {
	
	private TemplateUpdateTree templateTree;
	
	public ParentTestSuiteLoadProgressDialog(TemplateUpdateTree templateTree, 
			UTUpdateTestSuiteCTO testSuiteCTO, RefContextTO context, ParentTestSuiteUpdateTestSuitePage page) {
		super(testSuiteCTO, context, page);
		this.templateTree = templateTree;
	}
	
	public ParentTestSuiteUpdateTree loadTree(IProgressMonitor monitor) {
		ParentTestSuiteUpdateTree parentTSTree = new ParentTestSuiteUpdateTree(templateTree, testSuiteCTO, context);
		
		Set<TestSuiteUpdateNode> allTSNodes = parentTSTree.getAllTSNodes();
		Set<TransientTestSuiteUpdateNode> allTransientTSNodes = parentTSTree.getAllTransientTSNodes();
		
		// For example, 10 regular and 2 transient nodes give 12 units, one ticked after each
		// node's links.
		int totalWork = allTSNodes.size() + allTransientTSNodes.size();

		monitor.beginTask(new StringBuilder("Loading Parent TestSuite(s) On ")
				.append(totalWork).append(" TestSuites ... ").toString(),
				totalWork);
		
		for (TestSuiteUpdateNode tsn : allTSNodes) {
			UTTestSuiteDataTO testSuite = tsn.getUTTestSuiteTO();
			for (UTTestSuiteTO sts : testSuite.getBaseTestSuites()) {
				ParentTestSuiteUpdateNode pts = parentTSTree.addOrFindNewParentTestSuite(sts);
				
				// Regular nodes record the parent in both the original and the final parent lists.
				tsn.addOrgParentTestSuiteNode(pts);
				tsn.addFinalParentTestSuiteNode(pts);
			}
			
			// Cancel returns null and drops the partly linked tree.
			if (!stepOne(monitor)) return null;
		}
		
		for (TransientTestSuiteUpdateNode tsn : allTransientTSNodes) {
			UTTestSuiteDataTO testSuite = tsn.getUTTestSuiteTO();
			for (UTTestSuiteTO sts : testSuite.getBaseTestSuites()) {
				ParentTestSuiteUpdateNode pts = parentTSTree.addOrFindNewParentTestSuite(sts);
				
				// Transient nodes receive no original parent link, only a final one.
				tsn.addFinalParentTestSuiteNode(pts);
			}
			
			if (!stepOne(monitor)) return null;
		}
		return parentTSTree;
	}
	
	/**
	 * Empty: when the base class finds the tree unchanged, nothing is recomputed.
	 */
	protected void runWithoutLoad() {
	}
}

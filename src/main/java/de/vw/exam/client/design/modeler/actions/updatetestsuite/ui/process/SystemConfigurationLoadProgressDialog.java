/*
 * Builds the system configuration link tree over the parent test suite tree. Each test suite node
 * is linked to a node for each of its system configurations, as both an original and a final link,
 * and the nodes are obtained through addOrFindSystemConfiguration. Each test suite takes two
 * progress units, one ticked before its links and one after them.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.SystemConfigurationUpdateTestSuitePage;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.ParentTestSuiteUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.SystemConfigrationLinkUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.SystemConfigurationUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTSystemConfigTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTTestSuiteDataTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class SystemConfigurationLoadProgressDialog extends
		LoadProgressDialog<SystemConfigurationUpdateTestSuitePage, SystemConfigrationLinkUpdateTree> {
	
	private ParentTestSuiteUpdateTree parentTSTree;

	public SystemConfigurationLoadProgressDialog(ParentTestSuiteUpdateTree parentTSTree,
			UTUpdateTestSuiteCTO testSuiteCTO, RefContextTO context, SystemConfigurationUpdateTestSuitePage page) {
		super(testSuiteCTO, context, page);
		this.parentTSTree = parentTSTree;
	}

	@Override
	public SystemConfigrationLinkUpdateTree loadTree(IProgressMonitor monitor) {
		SystemConfigrationLinkUpdateTree scTree = new SystemConfigrationLinkUpdateTree(
				page.getUpdateTestSuiteWizardPage().getSelectedSelectionStatement(), parentTSTree,
				testSuiteCTO, context);

		Set<TestSuiteUpdateNode> allTSNodes = scTree.getAllTSNodes();

		// Two units per test suite, so 4 suites give 8 units in total.
		monitor.beginTask(new StringBuilder("Loading SystemConfiguration(s) On ").append(allTSNodes.size())
				.append(" TestSuites ... ").toString(), allTSNodes.size() * 2);
		
		for (TestSuiteUpdateNode tsn : allTSNodes) {
			UTTestSuiteDataTO ts = tsn.getUTTestSuiteTO();
			// Ticking before linking lets a cancel stop the run before this node gets any links.
			if (!stepOne(monitor)) return null;
			
			for (UTSystemConfigTO sc : ts.getSystemConfigurations()) {
				SystemConfigurationUpdateNode scNode = scTree
						.addOrFindSystemConfiguration(sc);

				tsn.addOrgSystemConfigrationLinkNode(scNode);
				tsn.addFinalSystemConfigurationLinkNode(scNode);
			}
			
			// Second tick for the same node, after its links are added; cancel here returns null
			// with the node already linked.
			if (!stepOne(monitor)) return null;
		}
		return scTree;
	}

	/**
	 * Empty: an unchanged tree is kept as it is.
	 */
	protected void runWithoutLoad() {
	}
}

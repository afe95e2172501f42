/*
 * Builds the template tree from the CTO's root package. It creates the root package node from the
 * root transfer object, the matching PackageTO from the context and the root's display name. It
 * then grows the tree with package nodes, test suite nodes and transient nodes, in that order. The
 * four units of work are ticked between the stages, and each tick is a cancel point that returns
 * null.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.TemplateUpdateTestSuitePage;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.TemplateUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.RootPkgUpdateNode;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTPackageTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IProgressMonitor;

public class TemplateLoadProgressDialog extends LoadProgressDialog<TemplateUpdateTestSuitePage, TemplateUpdateTree> {
	
	public TemplateLoadProgressDialog(UTUpdateTestSuiteCTO testSuiteCTO, RefContextTO context,
			TemplateUpdateTestSuitePage page) {
		super(testSuiteCTO, context, page);
	}
	
	public TemplateUpdateTree loadTree(IProgressMonitor monitor) throws ExamException, RemoteException {
		// 4 units match the four stepOne calls below.
		monitor.beginTask("Analysing Update TestSuite Hierarchy ... ", 4);
		UTPackageTO root = testSuiteCTO.getRoot();
		// The cast throws ClassCastException if the context entry for this package id is not a
		// PackageTO.
		PackageTO packageTO = (PackageTO) context.get(root.getPkgId());
		
		RootPkgUpdateNode rootPkg = new RootPkgUpdateNode(root, packageTO, testSuiteCTO.getRootPackageFullname().getDisplayText());
		
		TemplateUpdateTree templateTree = new TemplateUpdateTree(page
				.getUpdateTestSuiteWizardPage().getSelectedSelectionStatement(), rootPkg,
				testSuiteCTO, context);
		
		if (!stepOne(monitor)) return null;
		monitor.setTaskName("Analysing Update Package Hierarchy ...");
		// Both grow calls receive the monitor and return false to stop, and the half-built tree is
		// then discarded.
		if (!templateTree.growWithPackageNodes(monitor, rootPkg)) return null;
		
		if (!stepOne(monitor)) return null;
		monitor.setTaskName("Analysing Update TestSuite Hierarchy ...");
		if (!templateTree.growWithTestSuiteNodes(monitor)) return null;
		
		if (!stepOne(monitor)) return null;
		monitor.setTaskName("Analysing Transient TestSuite Hierarchy ...");
		// This stage returns nothing and takes no monitor, so a cancel is only seen at the stepOne
		// after it.
		templateTree.growWithTransientTestSuiteNodesAndResolveConflicts();
		
		if (!stepOne(monitor)) return null;

		return templateTree;
	}
	
	/**
	 * Empty: an unchanged tree is kept as it is.
	 */
	protected void runWithoutLoad() {
	}

}

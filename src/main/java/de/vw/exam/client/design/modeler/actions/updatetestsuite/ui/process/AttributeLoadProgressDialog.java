/*
 * Builds the attribute update tree on top of an already loaded parent test suite tree. It also
 * gives transient test suite nodes that come from the basic test suite a use-attribute-template
 * flag of TRUE when the flag is still unset. loadTree runs inside the base class's progress dialog
 * when the tree must be rebuilt. runWithoutLoad keeps the page's existing tree, repeats only the
 * flag pass and then refreshes the page. Progress is one unit per transient node.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process;

import de.vw.exam.client.design.modeler.actions.updatetestsuite.AttributeUpdateTestSuitePage;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.AttributeUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.ParentTestSuiteUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.external.ParentTestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TransientTestSuiteUpdateNode;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class AttributeLoadProgressDialog extends
		LoadProgressDialog<AttributeUpdateTestSuitePage, AttributeUpdateTree> {
	private ParentTestSuiteUpdateTree parentTSTree;

	public AttributeLoadProgressDialog(ParentTestSuiteUpdateTree parentTSTree,
			UTUpdateTestSuiteCTO testSuiteCTO, RefContextTO context,
			AttributeUpdateTestSuitePage page) {
		super(testSuiteCTO, context, page);
		this.parentTSTree = parentTSTree;
	}

	@Override
	public AttributeUpdateTree loadTree(IProgressMonitor monitor) {
		AttributeUpdateTree attTree = new AttributeUpdateTree(page
				.getUpdateTestSuiteWizardPage().getSelectedSelectionStatement(),
				parentTSTree, testSuiteCTO, context);

		calculateBasicTestSuiteForAttributes(monitor, attTree);

		return attTree;
	}

	protected AttributeUpdateTree calculateBasicTestSuiteForAttributes(IProgressMonitor monitor,
			AttributeUpdateTree attTree) {

		Collection<ParentTestSuiteUpdateNode> parentTSNodes = parentTSTree
				.getAllParentTestSuites().values();

		Set<TransientTestSuiteUpdateNode> allTransientTSNodes = parentTSTree
				.getAllTransientTSNodes();

		// total counts parent and transient nodes but only appears in the task name, while the
		// amount of work is the transient count because the loop ticks once per transient node; 3
		// parents and 5 transient nodes show "On 8 TestSuites" with 5 units.
		int total = parentTSNodes.size() + allTransientTSNodes.size();

		monitor.beginTask(new StringBuilder(
				"Calculating Parent TestSuite Hierarchy On ").append(total)
				.append(" TestSuites ... ").toString(), allTransientTSNodes.size());

		for (TransientTestSuiteUpdateNode n : allTransientTSNodes) {
			if (n.isFromBasicTestSuite()) {
				// Only a null flag is replaced, so a TRUE or FALSE already chosen survives
				// repeated runs.
				if (n.isUseAttributeTemplate() == null)
					n.setUseAttributeTemplate(Boolean.TRUE);
			}
			// On cancel this returns null instead of the tree, but nodes handled before the cancel
			// keep their new flag.
			if (!stepOne(monitor))
				return null;
		}
		return attTree;
	}

	protected void runWithoutLoad() {
		ProgressMonitorDialog d = new ProgressMonitorDialog(page.getShell());
		try {
			d.run(true, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					try {
						// Works in place on the page's current tree; the returned tree is ignored.
						calculateBasicTestSuiteForAttributes(monitor, page.getUpdateTree());
					} catch (Throwable e) {
						Log.logger(this).error(e);
					} finally {
						monitor.done();
						// Inside finally, so the page's existing tree is passed to
						// refreshIfTreeCreated even after a logged error or a cancel.
						page.refreshIfTreeCreated(page.getUpdateTree());
					}
				}
			});
		} catch (InvocationTargetException e) {
			Log.logger(this).error(e);
		} catch (InterruptedException e) {
			Log.logger(this).error(e);
		}
	}
}

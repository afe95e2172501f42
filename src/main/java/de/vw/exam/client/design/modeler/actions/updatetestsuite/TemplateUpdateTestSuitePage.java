/*
 * A wizard page that lets the user replace the name of the root test suite. Ticking the check box
 * enables a text field, and the page itself listens to both controls. A checkbox change runs
 * checkConstraint(null), which writes the name onto the root package node and validates it. Clicks
 * in the tree, check refreshes and the Next-button load do nothing here. refreshIfTreeCreated only
 * stores the given tree.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite;

import de.vw.exam.client.common.core.constraints.ClientChecker;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.TemplateUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TransientTestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.TemplateUpdateTreeLabelProvider;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.UpdateTreeLabelProvider;

import java.util.Collection;

import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TemplateUpdateTestSuitePage
		extends AbstractUpdateTestSuitePage<TemplateUpdateTree>
		implements SelectionListener {
	
	/**
	 * When ticked, the text below supplies the root test-suite name.
	 */
	private Button useCustomName;
	/**
	 * Enabled only while useCustomName is ticked.
	 */
	private Text customNameText;
      
	/**
	 * Constructor
	 * 
	 * @param pkgPage
	 *            the parent <code>WizardPage</code>
	 */
	public TemplateUpdateTestSuitePage(UpdateTestSuiteWizardPage pkgPage) {
		super(pkgPage, "Update TestSuite(s) Overview");
	}
	
	@Override
    protected UpdateTreeLabelProvider<TemplateUpdateTree> createUpdateTreeLabelProvider() {
	    return new TemplateUpdateTreeLabelProvider();
    }
	
	@Override
	public boolean canFlipToNextPage() {
		return super.canFlipToNextPage();
	}
	
	@Override
	protected void clickOn(UpdateNode node){ 
		
	}
	
	@Override
	protected Composite createPart1(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Two columns: the check box on the left, and the text filling the rest. The text starts
		// disabled to match the unticked box.
		ret.setLayout(new GridLayout(2, false));
		useCustomName = new Button(ret, SWT.CHECK);
		useCustomName.setText("Custom Root TestSuite Name : ");
		
		useCustomName.setLayoutData(new GridData());
		useCustomName.addSelectionListener(this);
		customNameText = new Text(ret, SWT.BORDER);
		customNameText.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		// The page itself is registered as the modify listener for the text.
		customNameText.addModifyListener(this);
		customNameText.setEnabled(false);
		return ret;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		
	}

	public void widgetSelected(SelectionEvent e) {
		
		// Ticking or unticking re-runs validation with no modify event.
		checkConstraint(null);
		
	}
	
	@Override
	protected boolean checkConstraint(ModifyEvent e) {
		// The name is stored on the root package node on every call, even when it is invalid. Then
		// it must be non-empty and then Python-conform; the first failure sets the page status and
		// returns false. Only a transient final root test-suite node is also renamed.
		if (useCustomName.getSelection()){
			customNameText.setEnabled(true);
			updateTree.getRootPkgNode().setCustomRootTestSuiteName(customNameText.getText());
			
			if (!updatePageStatus(ClientChecker.checkNameNotEmpty(customNameText.getText())))
				return false;
			
			if (!updatePageStatus(ClientChecker.checkPythonConformName(customNameText.getText())))
				return false;
			
			TestSuiteUpdateNode finalRootTSNode = getUpdateTree().getRootPkgNode().getFinalUpdateTestSuiteUpdateNode();
			
			if (finalRootTSNode instanceof TransientTestSuiteUpdateNode)
				finalRootTSNode.setName(customNameText.getText());
			
		}
		else {
			// Unticking clears the custom name, disables the text and resets the status to OK,
			// keeping the page's current completeness.
			updateTree.getRootPkgNode().setCustomRootTestSuiteName(null);
			customNameText.setEnabled(false);
			setPageStatus(Status.OK_STATUS,isPageComplete());
		}
		return true;
	}
	
	@Override
	protected Composite createPart3(Composite parent){
		return null;
	}
	
	public void disableSwitchCustomName() {
		// Only the check box is disabled; the text keeps its current enabled state.
		useCustomName.setEnabled(false);
	}
	

	@Override
	public void refreshIfTreeCreated(TemplateUpdateTree tree) {
		// Only the reference is replaced; no viewer is refreshed here.
		updateTree = tree;
	}

	@Override
	protected void loadByNextButtonClicked(UpdateTestSuiteWizard parentWizard)	 {
		// nothing to load	
	}

	@Override
	protected void refreshChecks(boolean checked,
			Collection<TestSuiteUpdateNode> toBeRefreshed) {
		// no checks here
		
	}
	
}

/*
 * Provides the base for wizard pages that show an update tree in a two-column viewer, with Expand,
 * Collapse, Select and Deselect buttons beside it. The top section, the bottom section, loading,
 * node clicks and check refreshing are left to subclasses. createPageContent builds the page from
 * top to bottom, and createPart2 assigns the viewer and the label provider that later refreshes
 * depend on. A loaded tree reaches the page through refreshIfTreeCreated, which stores it and
 * resets the viewer input on the UI thread. canFlipToNextPage runs the subclass load and enables
 * Next only after a tree has been stored.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite;

import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.UpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.UpdateTreeContentProvider;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.UpdateTreeLabelProvider;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.UpdateTreeViewer;
import de.vw.exam.client.utilities.util.log.Log;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * T is the concrete tree type shared by updateTree, the label provider and refreshIfTreeCreated.
 */
public abstract class AbstractUpdateTestSuitePage
<T extends UpdateTree> extends GridWizardPage {

	protected ProgressBar progressBar;
	protected UpdateTreeViewer updateTreeViewer;
	/**
	 * Null until refreshIfTreeCreated stores a tree; canFlipToNextPage treats non-null as
	 * "loaded".
	 */
	protected T updateTree;
	/**
	 * Assigned only in createPart2, so it is still null if a tree arrives before the controls
	 * exist; refreshIfTreeCreated checks for that.
	 */
	private UpdateTreeLabelProvider<T> updateTreeLabelProvider;
	private UpdateTestSuiteWizardPage pkgPage;
	
	/**
	 * Item from the previous selection event, compared by identity in selectionTreeItem.
	 */
	protected TreeItem lastSelectionItem;
	
	public AbstractUpdateTestSuitePage(UpdateTestSuiteWizardPage pkgPage, String pageName) {
		super(pageName, 1);
		this.pkgPage = pkgPage;
		setDescription("Update TestSuite(s).");
		// Nothing in this class sets the page incomplete again.
		setPageComplete(true);
	}
	
	public UpdateTestSuiteWizardPage getUpdateTestSuiteWizardPage() {
		return pkgPage;
	}
	
	protected void createPageContent(Composite parent) {
		createPart1(parent);
		createPart2(parent);
		createPart3(parent);
	}
	
	/**
	 * JFace calls this whenever wizard buttons are updated, so the load runs on each such call;
	 * failures are only logged, and Next stays disabled as long as no tree has been stored.
	 */
	public boolean canFlipToNextPage() {
		UpdateTestSuiteWizard parentWizard = getWizard();
		try {
			loadByNextButtonClicked(parentWizard);
		} catch (Exception e) {
			Log.logger(this).error(e);
		}
		if (updateTree != null) {
			return true;
		}
		return false;
	}
	
	protected abstract void loadByNextButtonClicked(UpdateTestSuiteWizard parentWizard) throws RemoteException;
	
	protected abstract Composite createPart1(Composite parent);
	protected Composite createPart2(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		ret.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// Two columns: the tree takes the left and grabs the space, and the button column sits to
		// its right.
		ret.setLayout(new GridLayout(2, false));
		
		updateTreeViewer = new UpdateTreeViewer(ret);
		Tree tree = updateTreeViewer.getTree();
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		tree.setLayoutData(gd);
		
		
		// The first column holds the node hierarchy (450 px) and the second holds the Inclusive
		// flag (60 px); neither can be reordered.
		TreeViewerColumn viewerColumn = new TreeViewerColumn(updateTreeViewer, SWT.LEFT);
		TreeColumn treeColumn = viewerColumn.getColumn();
		treeColumn.setText("Update hierarchy"); 
		treeColumn.setWidth(450);
		treeColumn.setMoveable(false);
		viewerColumn = new TreeViewerColumn(updateTreeViewer, SWT.LEFT);
		treeColumn = viewerColumn.getColumn();
		treeColumn.setText("Inclusive");
		treeColumn.setWidth(60);
		treeColumn.setMoveable(false);
		
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		
	    // The label provider is kept in a field so that refreshIfTreeCreated can hand it each new
	    // tree.
	    updateTreeViewer.setContentProvider(new UpdateTreeContentProvider());
	    updateTreeLabelProvider = createUpdateTreeLabelProvider();
	    updateTreeViewer.setLabelProvider(updateTreeLabelProvider);
	    
	    // A double-click first fires widgetSelected, which records the item, then
	    // widgetDefaultSelected on the same item, which reaches clickOn; so a double-click acts as
	    // a click.
	    tree.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent event) {
				selectionTreeItem(event);
			}
			
			public void widgetDefaultSelected(SelectionEvent event) {
				selectionTreeItem(event);
			}
		});
		
		createButtonsPart(ret);
		
		return ret;
	}
	
	private void createButtonsPart(Composite comp) {
		Composite buttons = new Composite(comp, SWT.NONE);
		// The button column neither grabs extra width nor extra height.
		GridData gd = new GridData(GridData.FILL, SWT.NONE, false, false);
		buttons.setLayoutData(gd);
		buttons.setLayout(new GridLayout());
		
		Button expandAll = new Button(buttons, SWT.NONE);
		gd = new GridData(GridData.FILL, SWT.NONE, true, false);
		expandAll.setLayoutData(gd);
		expandAll.setText("Expand All");
		expandAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateTreeViewer.expandAll();
			}
		});
		
		Button collapseAll = new Button(buttons, SWT.NONE);
		gd = new GridData(GridData.FILL, SWT.NONE, false, false);
		collapseAll.setLayoutData(gd);
		collapseAll.setText("Collapse All");
		collapseAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateTreeViewer.collapseAll();
			}
		});
		
		Button selectAll = new Button(buttons, SWT.NONE);
		gd = new GridData(GridData.FILL, SWT.NONE, false, false);
		selectAll.setLayoutData(gd);
		selectAll.setText("Select All");
		selectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectAll();
			}
		});
		
		Button deselectAll = new Button(buttons, SWT.NONE);
		gd = new GridData(GridData.FILL, SWT.NONE, false, false);
		deselectAll.setLayoutData(gd);
		deselectAll.setText("Deselect All");
		deselectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				deselectAll();
			}
		});
	}
	
	// Only a repeated selection of the same item acts as a click on its node.
	protected void selectionTreeItem(SelectionEvent event) {
		TreeItem item = (TreeItem) event.item;
		// Example: selecting X stores X, selecting X again calls clickOn; lastSelectionItem stays
		// X, so every later selection of X also clicks until another item is chosen.
		if (lastSelectionItem == item) {
			// Items whose data is not an UpdateNode are ignored.
			if (item.getData() instanceof UpdateNode) {
				UpdateNode node = (UpdateNode) item.getData();
				clickOn(node);
			}
		}
		else {
			lastSelectionItem = item;
		}
	}

	protected abstract void clickOn(UpdateNode node);
	
	/**
	 * Needs a loaded tree, since getUpdateTree is dereferenced directly; a node present in both
	 * lists is passed twice.
	 */
	protected void selectAll() {
		Collection<TestSuiteUpdateNode> allTSNodes = new ArrayList<TestSuiteUpdateNode> ();
		allTSNodes.addAll(getUpdateTree ().getAllTransientTSNodes ());
		allTSNodes.addAll(getUpdateTree ().getAllTSNodes ());
		refreshChecks(true, allTSNodes);
	}
	
	protected void deselectAll() {
		Collection<TestSuiteUpdateNode> allTSNodes = new ArrayList<TestSuiteUpdateNode> ();
		allTSNodes.addAll(getUpdateTree ().getAllTransientTSNodes ());
		allTSNodes.addAll(getUpdateTree ().getAllTSNodes ());
		refreshChecks(false, allTSNodes);
	}
	
	protected abstract void refreshChecks(boolean checked, Collection<TestSuiteUpdateNode> toBeRefreshed);

	protected abstract UpdateTreeLabelProvider<T> createUpdateTreeLabelProvider();
	protected abstract Composite createPart3(Composite parent);
	
	/**
	 * The default reports no constraint; subclasses override it.
	 */
	protected boolean checkConstraint(ModifyEvent e) {
		return false;
	}
	
	/**
	 * The tree is stored and given to the label provider before the viewer refresh, so labels are
	 * computed against the new tree.
	 */
	public void refreshIfTreeCreated(final T tree) {
		this.updateTree = tree;
		if (updateTreeLabelProvider != null) {
			updateTreeLabelProvider.setTree(tree);
		}
		// getCurrent is null off the UI thread, so the default display is used; syncExec blocks
		// the caller until the refresh has run on the UI thread.
		Display disp = Display.getCurrent();
		if (disp == null) {
			disp = Display.getDefault();
		}
		disp.syncExec(new Runnable() {
			
			@Override
			public void run() {
				refreshTreeViewer();
			}
		});
	}
	
	protected void refreshTreeViewer() {
		updateTreeViewer.setInput(updateTree);
		// Shows the first two levels of the tree right after loading.
		updateTreeViewer.expandToLevel(2);
	}

	@Override
	public UpdateTestSuiteWizard getWizard() {
		return (UpdateTestSuiteWizard) super.getWizard();
	}
	
	public T getUpdateTree() {
		return updateTree;
	}
	
	public UpdateTreeViewer getUpdateTreeViewer() {
		return updateTreeViewer;
	}

}

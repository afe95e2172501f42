/*
 * Builds the toolbox panel for the Python editor: a tree viewer inside a composite, fed by
 * PyBodyToolboxContentProvider and labelled by ToolboxLabelProvider, with three fixed folders
 * under one root. create must run first, because the other methods use the viewer and composite it
 * makes. It registers the toolbox for element change notices. updateModelerToolboxContent refills
 * only the local variables folder from the editor captured at creation, and keeps the viewer's
 * expansion and selection across the new input.
 */
package de.vw.exam.client.design.modeler.ui.toolbox.python;

import de.vw.exam.client.common.browser.RefreshableTreeViewer;
import de.vw.exam.client.common.ui.viewer.ReselectDrawListener;
import de.vw.exam.client.common.ui.views.BaseModelerToolbox;
import de.vw.exam.client.common.ui.views.ToolboxFolder;
import de.vw.exam.client.common.ui.views.ToolboxLabelProvider;
import de.vw.exam.client.common.ui.views.ToolboxRoot;
import de.vw.exam.client.design.modeler.ui.editors.python.PythonEditor;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.util.Arrays;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;

/**
 * Toolbox for the Python Editor.
 */
public class PythonBodyToolbox extends BaseModelerToolbox {

	/** The Treeviewer used for this toolbox. */
	private RefreshableTreeViewer treeViewer;

	/** The Composite which controls this toolbox. */
	private Composite controlComp;

	/** The Python editor whose code is shown in this toolbox. */
	private PythonEditor editor;

	/** The folders which belong to this toolbox. */
	private ToolboxFolder attributesFolder, argumentsFolder, variablesFolder;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void create(Composite parent, String editorId) {
		// This composite is what getControl returns, so it is the toolbox's top-level control.
		controlComp = new Composite(parent, SWT.NONE);
		controlComp.setLayout(new GridLayout());

		treeViewer = new RefreshableTreeViewer(controlComp, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | 
				SWT.BORDER | SWT.FULL_SELECTION);
		// Filling and grabbing in both directions lets the tree take all the space of the
		// one-column grid.
		treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		treeViewer.setContentProvider(new PyBodyToolboxContentProvider());
		
		Tree tree = treeViewer.getTree();
		treeViewer.setLabelProvider(new ToolboxLabelProvider());
		tree.setHeaderVisible(false);

		// The editor is captured once, so later refreshes read this editor even if another one
		// becomes active; the cast requires it to be a PythonEditor.
		editor = (PythonEditor) RCPTools.getActiveEditor();
		// These names are what the content provider's getChildren matches on to decide how to fill
		// each folder.
		attributesFolder = new ToolboxFolder("Attributes");
		argumentsFolder = new ToolboxFolder("Arguments");
		variablesFolder = new ToolboxFolder("Local Variables");
		// Registers this toolbox to receive element change notifications.
		ElementChangedNotifier.addElementChangedListener(this);

		ReselectDrawListener.fixTree(tree);

		// The list order fixes the display order: Attributes, Arguments, Local Variables.
		ToolboxRoot root = new ToolboxRoot(Arrays.asList(attributesFolder,
				argumentsFolder, variablesFolder));

		// Setting the input hands the root to the content provider, which fills each folder when
		// the viewer asks for its children.
		treeViewer.setInput(root);
		hookContextMenu(treeViewer, "toolbox.tab.pythonbody");
		addDragSupport(treeViewer);
		RCPTools.setExamHelp(treeViewer.getControl(), this);

		treeViewer.getTree().pack();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFocus() {
		treeViewer.getControl().setFocus();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Control getControl() {
		return controlComp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ISelectionProvider getSelectionProvider() {
		return treeViewer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void updateModelerToolboxContent() {
		// Expansion and selection are saved first, because setting a new input below resets both.
		Object[] expObj = treeViewer.getExpandedElements();
		ISelection selection = treeViewer.getSelection();

		// only the local variables are refilled here
		variablesFolder = PyBodyToolboxContentProvider.fillVariablesFolder(
				variablesFolder, editor);

		// The same folder instances go into the new root, so the saved expanded elements and
		// selection still refer to objects in the tree.
		ToolboxRoot root = new ToolboxRoot(Arrays.asList(attributesFolder,
				argumentsFolder, variablesFolder));

		treeViewer.setInput(root);
		treeViewer.setExpandedElements(expObj);
		// Passing true also scrolls the restored selection into view.
		treeViewer.setSelection(selection, true);
	}
}

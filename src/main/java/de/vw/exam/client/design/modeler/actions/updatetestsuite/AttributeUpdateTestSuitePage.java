/*
 * Builds the Attributes page of the update wizard. A table lists attribute names taken from the
 * test suite metadata, and the user's default values are kept in attValueMap. The tree lets the
 * user toggle checks on test-suite nodes that come from the BasicTestSuite. canFlipToNextPage
 * starts the load through an AttributeLoadProgressDialog built from wizard state and never enables
 * Next itself. Each tree refresh rebuilds the table rows from the metadata keys.
 */
package de.vw.exam.client.design.modeler.actions.updatetestsuite;

import de.vw.exam.client.common.ui.provider.TableCollectionContentProvider;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.AttributeUpdateTree;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.TestSuiteUpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.tree.node.UpdateNode;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.AttributeUpdateTreeLabelProvider;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.UpdateTreeLabelProvider;
import de.vw.exam.client.design.modeler.actions.updatetestsuite.ui.process.AttributeLoadProgressDialog;
import de.vw.exam.shared.ws1.updatetestsuite.UTMetaDataTO;
import de.vw.exam.shared.ws1.updatetestsuite.UTUpdateTestSuiteCTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class AttributeUpdateTestSuitePage
extends AbstractUpdateTestSuitePage<AttributeUpdateTree> {

	/**
	 * Keyed by attribute name; an entry exists only after the user edits that row.
	 * getAttributeValues returns this live map itself.
	 */
	protected final Map<String, String> attValueMap = new HashMap<String, String>();
	private TableViewer attributesTable;
	
	public AttributeUpdateTestSuitePage(
			UpdateTestSuiteWizardPage pkgPage
			) {
		super(pkgPage, "Attributes");
		setDescription("Provide values for new attributes that override those of BasicTestSuite.");
	}

	@Override
	protected UpdateTreeLabelProvider<AttributeUpdateTree> createUpdateTreeLabelProvider() {
		return new AttributeUpdateTreeLabelProvider();
	}
	
	// Guards against re-entering the load while it is already running.
	private boolean loading = false;
	/**
	 * Returns false whatever the load does, so this check never enables Next; the flag skips
	 * nested calls made while the load is running.
	 */
	@Override
	public boolean canFlipToNextPage() {
		if (!loading) {
			loading = true;
			UpdateTestSuiteWizard parentWizard = getWizard();
			loadByNextButtonClicked(parentWizard);
			loading = false;
		}
		return false;
	}

	@Override
	protected void clickOn(UpdateNode node) {
		// Only nodes from the BasicTestSuite toggle. If the template is in use (TRUE), the node is
		// unchecked; if it is null or FALSE, the node is checked.
		if (node instanceof TestSuiteUpdateNode) {
			TestSuiteUpdateNode n = (TestSuiteUpdateNode) node;
			if (!n.isFromBasicTestSuite())
				return;
			Collection<TestSuiteUpdateNode> toBeRefreshed = Collections.singletonList(n);
			boolean checked = true;
			if (n.isUseAttributeTemplate() != null 
					&& n.isUseAttributeTemplate()) {
				checked = false;
			}
			refreshChecks(checked, toBeRefreshed);
		}
	}
	
	@Override
	protected void refreshChecks(boolean checked,
			Collection<TestSuiteUpdateNode> toBeRefreshed) {
		// Each node's state is changed in the tree model first, then only that node's row is
		// refreshed in the viewer.
		for (TestSuiteUpdateNode tsNode : toBeRefreshed) {
			if (checked) {
				getUpdateTree().checkOn(tsNode);
			}
			else {
				getUpdateTree().uncheckOn(tsNode);
			}
			updateTreeViewer.refresh(tsNode);
		}
	}

	@Override
	protected Composite createPart1(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.minimumHeight = 150;
		ret.setLayoutData(gd);
		ret.setLayout(new GridLayout());
		Label label = new Label(ret, SWT.NONE);
		label.setText("Mandatory attribute values:");
		// The label spans every column of the section's layout.
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, getNumColumns(ret), 1));
		attributesTable = new TableViewer(ret, SWT.V_SCROLL | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		attributesTable.getTable().setLayoutData(gd);
		
		// The input is a list of name strings, so each row element is the attribute name itself.
		attributesTable.setContentProvider(new TableCollectionContentProvider());
		
		TableViewerColumn column = new TableViewerColumn (attributesTable, SWT.NONE);
		column.getColumn().setText("Name");
		column.getColumn().setWidth(100);
		column.setLabelProvider(new ColumnLabelProvider(){
			public String getText(Object element) {
				return (String) element;
			}
		});
		
		column = new TableViewerColumn (attributesTable, SWT.NONE);
		column.getColumn().setText("Default Value");
		column.getColumn().setWidth(120);
		column.setEditingSupport(new MyEditingSupport(attributesTable));
		column.setLabelProvider(new ColumnLabelProvider(){
			public String getText(Object element) {
				// The value is looked up by name, so rows sharing a name show the same value.
				return attValueMap.get(element);
			}
		});
		
		attributesTable.getTable().setHeaderVisible(true);
		attributesTable.getTable().setLinesVisible(true);
		attributesTable.getTable().pack();
		
		return ret;
	}
	
	@Override
	protected Composite createPart3(Composite parent) {
		// This page has no bottom section.
		return null;
	}

	public Map<String, String> getAttributeValues() {
		return attValueMap;
	}
	
	@Override
	protected boolean checkConstraint(ModifyEvent e) {
		// Overrides the base default of false.
		return true;
	}
	
	/**
	 * One text cell editor is shared by all rows of the value column.
	 */
	private class MyEditingSupport extends EditingSupport {

		private final CellEditor textEditor;

		public MyEditingSupport(TableViewer viewer) {
			super(viewer);
			this.textEditor = new TextCellEditor(viewer.getTable());
		}

		@Override
		protected boolean canEdit(Object element) {
			return true;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			return this.textEditor;
		}

		@Override
		protected Object getValue(Object element) {
			String value = attValueMap.get(element);
			// TextCellEditor accepts only String values, so a missing entry is edited as empty
			// text.
			return value == null ? "" : value;
		}

		@Override
		protected void setValue(Object element, Object value) {
			String attName = (String) element;
			// An empty edit is stored as an empty string rather than removing the entry.
			attValueMap.put(attName, (String) value);
			this.textEditor.setValue("");
			// Passing null properties repaints the whole row.
			getViewer().update(element, null);
		}

	}

	@Override
	protected void loadByNextButtonClicked(
			UpdateTestSuiteWizard parentWizard) {
		// The tree comes from page2, not from this page; the dialog is stored on the wizard.
		UTUpdateTestSuiteCTO testSuiteCTO = parentWizard.getTestSuiteCTO();
		parentWizard.attLoadDialog = 
				new AttributeLoadProgressDialog(
						parentWizard.page2.getUpdateTree(),
						testSuiteCTO,
						parentWizard.context,
						parentWizard.page4
						);
		parentWizard.attLoadDialog.runWithLoad();
	}
	
	@Override
	public void refreshIfTreeCreated(AttributeUpdateTree tree) {
		// Only delegates to the base refresh.
		super.refreshIfTreeCreated(tree);
	}
	
	@Override
	protected void refreshTreeViewer() {
		super.refreshTreeViewer();
		// Metadata order is kept; duplicate keys give duplicate rows backed by one map entry.
		EList<UTMetaDataTO> metadata = getWizard().getTestSuiteCTO().getMetadata();
		List<String> attributeNames = new ArrayList<String>();
		for (UTMetaDataTO att : metadata) {
			attributeNames.add(att.getKey());
		}
		attributesTable.setInput(attributeNames);
	}
}

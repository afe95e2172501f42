/*
 * Shows the outgoing domain relations of the selected model element as a sortable three-column
 * table of domain, min baseline and max baseline, and lets the user edit their baseline ranges.
 * createRelationSection adds the columns, an Edit button, DomainRelationSorter and a context menu
 * to each outgoing relation table. synchModelToWidgets fills those tables from the loaded
 * properties. Pressing Edit gathers the selected items into a map keyed by referenced domain and
 * opens EditDomainRelationsDialog; on OK, saveRelationItem handles one entry and
 * saveMultipleRelations handles several. Both save paths then reload the section and announce the
 * element as modified.
 */
package de.vw.exam.client.design.modeler.properties;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.properties.actions.ShowInModelBrowserAction;
import de.vw.exam.client.common.properties.descriptors.RelationDescriptor;
import de.vw.exam.client.common.properties.pages.AbstractRelationPropertySection;
import de.vw.exam.client.common.properties.swt.ElementTableViewer;
import de.vw.exam.client.common.ui.viewer.NotGrowingTableColumnLayout;
import de.vw.exam.client.design.modeler.ui.dialog.EditDomainRelationsDialog;
import de.vw.exam.client.design.modeler.ui.dialog.MinMaxBaseline;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.utilities.util.functionalrights.FunctionalRightHelper;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.properties.DomainRelationItemTO;
import de.vw.exam.shared.ws1.properties.DomainRelationTO;
import de.vw.exam.shared.ws1.properties.RelationTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Declared abstract while overriding none of the descriptor, title or image hooks that the sibling
 * relation sections implement, so a concrete subclass has to supply them.
 */
public abstract class DomainRelationPropertySection extends AbstractRelationPropertySection {

	@Override
	protected Section createRelationSection(Composite client, TabbedPropertySheetWidgetFactory factory,
			final RelationDescriptor desc) {

		// The base section is built first; incoming relations keep its default table, and only
		// outgoing ones are customised below.
		Section section = super.createRelationSection(client, factory, desc);
		if (!desc.isInComing()) {
			ElementTableViewer tableViewer = desc.getElementTableViewer();
			final TableViewer viewer = tableViewer.getViewer();
			Table table = viewer.getTable();
			table.setLinesVisible(true);
			table.setHeaderVisible(true);
			table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			// The TableColumnLayout sizes the columns and is set on the table's direct parent;
			// createColumns registers each column's weight with it.
			TableColumnLayout colLayout = new NotGrowingTableColumnLayout();
			Composite tblParent = table.getParent();
			tblParent.setLayout(colLayout);

			createColumns(viewer, colLayout);

			// The text client is cast to a Composite with a GridLayout, and anything else throws
			// ClassCastException; raising numColumns to 3 gives the added Edit button a cell in
			// the same button row.
			Composite buttons = (Composite) section.getTextClient();
			GridLayout layout = (GridLayout) buttons.getLayout();
			layout.numColumns = 3;

			final Button edit = factory.createButton(buttons, "Edit", SWT.PUSH);
			edit.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// This key lets SWTBot UI tests find the button by "Edit: " plus the relation
			// description.
			edit.setData("org.eclipse.swtbot.widget.key", "Edit: " + desc.getDescription());
			// The button starts disabled, and the listener below re-enables it only while rows are
			// selected, so the edit handler never starts from an empty selection.
			edit.setEnabled(false);

			viewer.addSelectionChangedListener(new ISelectionChangedListener() {

				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					edit.setEnabled(!event.getSelection().isEmpty());
				}
			});

			edit.addSelectionListener(createEditAdapter(viewer));

			// Rows are ordered case-insensitively by domain name, and the context menu offers
			// navigation to the referenced domain.
			viewer.setSorter(new DomainRelationSorter());
			hookContextMenu(viewer);
		}

		return section;
	}

	/**
	 * A single label provider serves all three columns and branches on the column index, so its
	 * cases must follow the createColumn order Domain (0), Min (1), Max (2).
	 */
	private static void createColumns(TableViewer viewer, TableColumnLayout colLayout) {
		CellLabelProvider labelProvider = new CellLabelProvider() {

			@Override
			public void update(ViewerCell cell) {
				Object el = cell.getElement();
				// Rows of any other type are left blank.
				if (!(el instanceof DomainRelationItemTO))
					return;

				DomainRelationItemTO relItem = (DomainRelationItemTO) el;
				int columnIndex = cell.getColumnIndex();
				switch (columnIndex) {
				case 0:
					BrowserElementTO referenced = relItem.getReferenced();
					cell.setText(referenced.getName().getDisplayText());

					IWorkbenchAdapter adapter = (IWorkbenchAdapter) ExamAdapterManager.getAdapter(referenced,
							IWorkbenchAdapter.class);
					// Without a workbench adapter, the cell keeps its name text but gets no icon.
					if (adapter == null)
						return;

					cell.setImage(ImageHelper.getImage(adapter.getImageDescriptor(referenced)));
					break;
				case 1:
					cell.setText(relItem.getMinBaselineName());
					break;
				case 2:
					cell.setText(relItem.getMaxBaselineName());
					break;
				}
			}

			@Override
			public String getToolTipText(Object element) {
				// The hover text is the referenced domain's full name, or none when the domain or
				// its full name is missing.
				if (element instanceof DomainRelationItemTO) {
					BrowserElementTO beTO = ((DomainRelationItemTO) element).getReferenced();
					if (beTO != null && beTO.getFullname() != null)
						return beTO.getFullname().getDisplayText();
				}
				return null;
			}
		};

		createColumn("Domain", viewer, colLayout, labelProvider);
		createColumn("Min", viewer, colLayout, labelProvider);
		createColumn("Max", viewer, colLayout, labelProvider);
	}

	private static void createColumn(String colText, TableViewer viewer, TableColumnLayout colLayout,
			CellLabelProvider labelProvider) {
		TableViewerColumn col = new TableViewerColumn(viewer, SWT.NONE);
		col.getColumn().setText(colText);
		// Every column gets weight 1, so the columns share the width equally; for example, 300
		// pixels split into three columns of 100.
		colLayout.setColumnData(col.getColumn(), new ColumnWeightData(1));
		col.setLabelProvider(labelProvider);
	}

	/**
	 * Builds the Edit handler, which reads the viewer selection at click time instead of tracking
	 * it.
	 */
	private SelectionAdapter createEditAdapter(final StructuredViewer viewer) {
		return new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ISelection selection = viewer.getSelection();
				if (!(selection instanceof IStructuredSelection))
					return;

				IStructuredSelection structSel = (IStructuredSelection) selection;

				// The map is keyed by referenced domain, so selected items whose domains are equal
				// collapse into one entry, and the later one in selection order wins.
				Map<ModelElementTO, DomainRelationItemTO> selectedRelations = new HashMap<ModelElementTO, DomainRelationItemTO>();
				for (Object o : structSel.toArray()) {
					// A single selected element that is not a domain relation item aborts the
					// whole edit before the dialog opens.
					if (!(o instanceof DomainRelationItemTO))
						return;

					DomainRelationItemTO r = (DomainRelationItemTO) o;
					selectedRelations.put(r.getReferenced(), r);
				}

				EditDomainRelationsDialog dialog = new EditDomainRelationsDialog(getShell(), selectedRelations);
				int result = dialog.open();

				// Cancel saves nothing. With several entries, the dialog's common min/max range
				// goes to all of them; with one entry, the item object itself is sent, so only the
				// values held on that object reach the server.
				if (result == Window.OK) {
					if(selectedRelations.size()>1){
						// Multiple selected items
						MinMaxBaseline selectedRanges = dialog.getSelectedRanges();
						saveMultipleRelations(selectedRelations, selectedRanges);
					}else{
						// Single selected item
						saveRelationItem(selectedRelations);
					}
				}
			}
		};
	}

	/**
	 * setRemoveAllWhenShown clears the menu before each menuAboutToShow, so its content is rebuilt
	 * from the current selection every time it opens.
	 */
	private static void hookContextMenu(final TableViewer viewer) {

		MenuManager menuMgr = new MenuManager();
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(IMenuManager manager) {
				// Only the first selected row is used; the menu stays empty without the
				// NAVIGATE_IN_BROWSER right or without a referenced element.
				IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
				if (sel != null && sel.getFirstElement() instanceof DomainRelationItemTO) {
					if (!FunctionalRightHelper.hasFunctionalRight(FunctionalRight.NAVIGATE_IN_BROWSER))
						return;

					BrowserElementTO referenced = ((DomainRelationItemTO) sel.getFirstElement()).getReferenced();
					if (referenced == null)
						return;

					manager.add(new ShowInModelBrowserAction(referenced));
				}
			}
		});

		viewer.getControl().setMenu(menuMgr.createContextMenu(viewer.getControl()));
	}

	/**
	 * Sends the map's first item, which is the only one for a single selection, for the current
	 * element. A null server returns before the reload and notification. A failing call is logged
	 * and shown in an error dialog, yet the section still reloads and announces the modification.
	 */
	protected void saveRelationItem(Map<ModelElementTO, DomainRelationItemTO> selectedRelations) {
		try {
			ExamServer server = ExamServerRepo.INSTANCE.getSafe();
			if (server == null)
				return;

			server.properties()
					.saveDomainRelation(getElement().getId(), selectedRelations.values().iterator().next());
		} catch (Exception e) {
			Log.logger(this).error("Save Properties", e);
			MessageDialog.openError(getShell(), "Save Properties",
					"Saving the domain relations failed: " + e.getMessage());
		}

		reloadAfterChanged();
		ElementChangedNotifier.notifyElementModified(getElement());

	}

	protected void saveMultipleRelations(Map<ModelElementTO, DomainRelationItemTO> selectedRelations,
			MinMaxBaseline selectedRanges) {
		try {
			ExamServer server = ExamServerRepo.INSTANCE.getSafe();
			if (server == null)
				return;

			// The ids of all selected domains go out with one shared range; for example, two
			// domains produce a two-id list with a single min and max baseline.
			ArrayList<String> domainIds = new ArrayList<String>();
			for (ModelElementTO toDomain : selectedRelations.keySet()) {
				domainIds.add(toDomain.getId());
			}
			server.properties().editDomainRelationBaselines(getElement().getId(), // id
					domainIds, // domain Ids
					selectedRanges.getMin(), // minBaseline
					selectedRanges.getMax()); // maxBaseline
		} catch (Exception e) {
			Log.logger(this).error("Save Properties", e);
			MessageDialog.openError(getShell(), "Save Properties",
					"Saving the domain relations failed: " + e.getMessage());
		}

		// As in saveRelationItem, this runs after a failed save too, but not after the null-server
		// return.
		reloadAfterChanged();
		ElementChangedNotifier.notifyElementModified(getElement());

	}	
	
	@Override
	protected void synchModelToWidgets() {
		// Resets the widgets first, so a descriptor with no matching relation below keeps that
		// reset state.
		synchNullToWidgets();

		for (RelationDescriptor desc : getRelationDescriptors()) {
			ElementTableViewer tv = desc.getElementTableViewer();

			for (RelationTO r : properties.getRelations()) {
				// A relation matches by kind and direction; the break shows only the first match
				// and skips any later ones.
				if (desc.getKind().equals(r.getRelation()) && desc.isInComing() == r.isIncoming()) {

					EList<? extends EObject> referenced;
					// Domain relations supply their referenced domain items, the type the label
					// provider and sorter render; other relations show their plain referenced
					// elements.
					if (r instanceof DomainRelationTO) {
						referenced = ((DomainRelationTO) r).getReferencedDomains();
					} else {
						referenced = r.getReferenced();
					}

					tv.setList(referenced);
					break;
				}
			}

		}
	}

} // class DomainRelationPropertySection

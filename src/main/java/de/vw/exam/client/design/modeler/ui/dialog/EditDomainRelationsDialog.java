/*
 * Runs a dialog that sets the allowed range of dependency baselines for one or more model domains.
 * The constructor picks a working domain from the map, and createDialogArea builds a branch combo
 * that feeds the Min and Max baseline lists through selection listeners. Every list selection
 * reruns checkStatus to update the status line. On OK, computeResult either writes the chosen
 * baseline ids into the single relation item or stores the chosen baseline kinds, which
 * getSelectedRanges returns for multi-domain edits.
 */
package de.vw.exam.client.design.modeler.ui.dialog;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.ModelConfig;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.ws1.base.BaselineTO;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.browser.BrowserMeta;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.properties.DomainRelationItemTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

public class EditDomainRelationsDialog extends SelectionStatusDialog {
	
	// attributes
	
	private ModelElementTO domain;
	/**
	 * Relation item of the working domain; in single mode computeResult writes the chosen min and
	 * max baseline ids into it directly, so the caller's map entry is changed.
	 */
	private DomainRelationItemTO relationItem;
	/**
	 * Caller's map; its keys fill the read-only domain list and its size decides multipleSelected.
	 */
	private Map<ModelElementTO, DomainRelationItemTO> selectedRelations;
	
	/*
	 * listboxes for selecting the min and max baseline of the range
	 * of valid dependency objects.
	 */
	private ListViewer maxListViewer;
	private ListViewer minListViewer;
	/**
	 * True when more than one domain is edited; branches and baselines are then built locally
	 * instead of requested from the server.
	 */
	protected boolean multipleSelected;
	/**
	 * Set only by computeResult in multi-domain mode, so getSelectedRanges returns nulls in single
	 * mode or before OK.
	 */
	private VersionPickerKind minBaseline;
	private VersionPickerKind maxBaseline;
	
	/**
	 * Shared by the branch combo and both baseline lists; elements that are not ConfigObjectTO
	 * show as an empty string.
	 */
	private static LabelProvider simpleObjectLabelProvider = new LabelProvider() {
		@Override public String getText(Object element) {
			if (!(element instanceof ConfigObjectTO)) return "";
			return ((ConfigObjectTO)element).getName();
		}
	};
	
	
	// ========================= constructor(s) =========================
	
	public EditDomainRelationsDialog(Shell shell, Map<ModelElementTO, DomainRelationItemTO> relItemMap) {
		super(shell);
		setTitle("Edit ModelDomain Relation");
		
		setStatusLineAboveButtons(true);

		this.selectedRelations = relItemMap;
		this.multipleSelected = (relItemMap.keySet().size() > 1);
		// No break, so domain and relationItem end up as the last entry in the map's iteration
		// order; with exactly one entry that is the only domain.
		for (ModelElementTO entry : relItemMap.keySet()) {
			this.domain = entry;
			this.relationItem = relItemMap.get(entry);
		}
	}
	
	
	// ========================= overridden =========================
	
	@Override
	protected Control createDialogArea(Composite parent) {		
		Composite composite = (Composite)super.createDialogArea(parent);
		
		// Works on the layout that the superclass area already has and widens it to two columns,
		// so each label sits beside its control.
		GridLayout gd = ((GridLayout)composite.getLayout());
		gd.numColumns = 2;
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		createMessageArea(composite);
		
		Label mdlDomainLbl = new Label(composite, SWT.NONE);	
		mdlDomainLbl.setImage(ImageHelper.getImage(EnumPresentation.getIcon(domain.getType())));
		mdlDomainLbl.setText("ModelDomain:");
		
		ListViewer domainListViewer = new ListViewer(composite, SWT.NONE);
		domainListViewer.getList().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		domainListViewer.setContentProvider(new ArrayContentProvider());
		// Copies display names into an array sized to the map, in the same order as the map's key
		// set.
		String[] domains = new String[selectedRelations.size()];
		int i = 0;
		for (ModelElementTO dom : selectedRelations.keySet()) {
			domains[i] = dom.getName().getDisplayText();
			i++;
		}
		domainListViewer.setInput(domains);
		
		// create Branch and Baseline combo viewer pairs
		
		ComboViewer branchComboViewer = createBranchControls(composite);
		
		this.minListViewer = createSelectBaselineControls(composite, "Min:");
		// One branch combo drives both lists; each listener reloads its own list when the branch
		// changes.
		branchComboViewer.addSelectionChangedListener(createBaselineComboUpdater(minListViewer));
		
		this.maxListViewer = createSelectBaselineControls(composite, "Max:");
		branchComboViewer.addSelectionChangedListener(createBaselineComboUpdater(maxListViewer));
		
		// select the first branch to fill the baseline lists
		
		Object firstElement = branchComboViewer.getElementAt(0);
		// Setting the selection in code fires both updater listeners, which fill the baseline
		// lists right away; if the combo is empty, the lists stay empty.
		if(firstElement != null) branchComboViewer.setSelection(new StructuredSelection(firstElement));
		
		return composite;
	}
	
	// ========================= specific methods =========================
	
	protected Label createMessageArea(Composite composite) {
		Label label = new Label(composite, SWT.NONE);
		// Spans both grid columns so the text sits above the label/control pairs.
		label.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		label.setText("Configure the range of valid Dependencies to other ModelDomains.\n\n");
		return label;
	}
	

	private ComboViewer createBranchControls(Composite composite) {
		Label branchLbl = new Label(composite, SWT.NONE);
		branchLbl.setText("Branch:");
		ComboViewer branchComboViewer = new ComboViewer(composite, SWT.READ_ONLY);
		branchComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		branchComboViewer.setContentProvider(new IStructuredContentProvider() {
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
			public void dispose() {}
			public Object[] getElements(Object inputElement) {
				// The input set below is the working domain; any other element type yields an
				// empty combo.
				if (!(inputElement instanceof ModelDomainTO)) return Empty.NO_OBJECT;
							
				// get branches from srv or pseudo
				final ModelDomainTO mdlDomain = (ModelDomainTO)inputElement;
				if (multipleSelected) {
					return getPseudoMainBranch(mdlDomain);
				}
				
				List<BranchBrowserTO> branches;
				try {
					ModelConfig serverApi =  ExamServerRepo.INSTANCE.srv().modelcfg();
					branches = serverApi.getBranches(mdlDomain.getId());
					return branches.toArray();
				} catch (RemoteException | ExamException e) {
					// The error is only logged, and the combo stays empty because the method falls
					// through to the empty array.
					Log.logger(this).error("Failed to request branches from server");
				}
				return Empty.NO_OBJECT;
			}								
		});
		branchComboViewer.setLabelProvider(simpleObjectLabelProvider);
		// Setting the input runs getElements, which is the point where the server call or pseudo
		// branch happens.
		branchComboViewer.setInput(domain);
		
		return branchComboViewer;
	}
	
	/**
	 * Returns a single pseudo "Main" Branch of the given domain, used for
	 * multi-domain selections.
	 */
	protected Object[] getPseudoMainBranch(ModelDomainTO mdlDomain) {
		// Its id is never set and only the name and domain id are filled, so for multi-domain
		// edits it serves to trigger the baseline updater.
		BranchBrowserTO branchTO = BrowserMeta.FACTORY.createBranchBrowserTO();
		branchTO.setName("Main");
		branchTO.setDomainId(mdlDomain.getId());

		ArrayList<Object> list = new ArrayList<>();
		list.add(branchTO);
		return list.toArray();	
	}
	
	private ListViewer createSelectBaselineControls(Composite composite, String labelStr) {
		Label lbl = new Label(composite, SWT.NONE);
		lbl.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		lbl.setText(labelStr);
		// SWT.SINGLE keeps one selection, which minOlderMax needs because it reads only one
		// selection index.
		final ListViewer viewer = new ListViewer(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);		
		viewer.setContentProvider(new ArrayContentProvider());
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		layoutData.heightHint = 100;
		layoutData.widthHint = 200;
		viewer.getList().setLayoutData(layoutData);
		viewer.setLabelProvider(simpleObjectLabelProvider);
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				checkStatus();				
			}
		});
		return viewer;
	}
	
	private ISelectionChangedListener createBaselineComboUpdater(final ListViewer baselineListViewer) {
		return new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if (!(selection instanceof IStructuredSelection)) return;
				Object firstElement = ((IStructuredSelection)selection).getFirstElement();
				// Ignores empty or foreign selections, leaving the list's current contents
				// unchanged.
				if (!(firstElement instanceof BranchTO)) return;
				BranchTO branch = (BranchTO)firstElement;
				Object[] result = Empty.NO_OBJECT;
				List<DomainBaselineBrowserTO> baselines = null;

				// create baselines for Latest and LatestPublished
				if (multipleSelected) {
					// Multi-domain mode offers only the two kinds that mean the same thing for
					// every domain, because the domains share no baseline ids.
					baselines = createPseudoBaselines();
					result = baselines.toArray();
				}
				// request baselines from server
				else {
					try {
						ModelConfig serverApi =  ExamServerRepo.INSTANCE.srv().modelcfg();
						// If the call fails, baselines stays null and the list is cleared to the
						// empty array instead of showing stale entries.
						baselines = serverApi.getBaselines(branch.getId(), null, null, false);
					} catch (RemoteException | ExamException e) {
						Log.logger(this).error("Failed to request baselines from server", e);
					}
					if (baselines != null) {
						sortBaselines(baselines);
						result = baselines.toArray();
					}
				}
				// Replacing the input drops the old selection, so checkStatus here shows the
				// "Select" error again after each branch change.
				baselineListViewer.setInput(result);
				checkStatus();
			}
		};
	}

	// drop LatestReadonly and move Latest and LatestPublished to the end
	
	protected void sortBaselines(List<DomainBaselineBrowserTO> baselines) {
		// Only the last baseline of each of the three kinds is remembered, so any earlier
		// duplicates keep their place.
		DomainBaselineBrowserTO latestRO = null;
		DomainBaselineBrowserTO latest = null;
		DomainBaselineBrowserTO latestPublished = null;
		
		for (DomainBaselineBrowserTO bl : baselines) {
			if (bl.getBaselineType().equals(VersionPickerKind.LATEST_READONLY)) {
				latestRO = bl;
			} else if (bl.getBaselineType().equals(VersionPickerKind.LATEST)) {
				latest = bl;
			} else if (bl.getBaselineType().equals(VersionPickerKind.LATEST_PUBLISHED)) {
				latestPublished = bl;
			}
		}
		
		if (latestRO != null) baselines.remove(latestRO);
		// Publishing is moved before Latest, so a list [B1, Latest, B2, LatestPublished] becomes
		// [B1, B2, LatestPublished, Latest]; the end of the list is the newest, which minOlderMax
		// depends on.
		if (latestPublished != null) {
			baselines.remove(latestPublished);
			baselines.add(latestPublished);
		}
		if (latest != null) {
			baselines.remove(latest);
			baselines.add(latest);
		}
	}
	
	protected ArrayList<DomainBaselineBrowserTO> createPseudoBaselines() {
		ArrayList<DomainBaselineBrowserTO> baselines = new ArrayList<>();
		DomainBaselineBrowserTO latest = BrowserMeta.FACTORY.createDomainBaselineBrowserTO();
		DomainBaselineBrowserTO latestPub = BrowserMeta.FACTORY.createDomainBaselineBrowserTO();

		latest.setName("Latest [Main]");
		latest.setBaselineType(VersionPickerKind.LATEST);
		latestPub.setName("LatestPublished [Main]");
		latestPub.setBaselineType(VersionPickerKind.LATEST_PUBLISHED);

		// Same order that sortBaselines produces: LatestPublished before Latest, so Latest is the
		// newest.
		baselines.add(latestPub);
		baselines.add(latest);

		return baselines;
	}
	
	/**
	 * Returns false while either list has no selection or the range is reversed; OK stays blocked
	 * through the status set by updateStatus.
	 */
	boolean checkStatus() {
		boolean result = true;
		if ((getSelectedBaseline(minListViewer) == null) || (getSelectedBaseline(maxListViewer) == null)) {
			updateStatus(new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", "Select a Min and a Max Baseline."));
			result = false;
		} else if (!minOlderMax()) {
			updateStatus(new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", "Please select a valid range."));
			result = false;
		} else {
			updateStatus(new Status(IStatus.OK, "de.vw.exam.client.design.modeler", ""));
			result = true;
		}
		return result;
	}
	
	protected void computeResult() {
		// Leaves the result unset if the range is invalid, so a reversed or missing selection
		// never reaches the relation item.
		if (checkStatus() == false) return;
		BaselineTO minBaselineTO = getSelectedBaseline(minListViewer);
		BaselineTO maxBaselineTO = getSelectedBaseline(maxListViewer);
		// Pseudo baselines have no server ids, so multi-domain mode keeps only their kinds for the
		// caller to apply to each domain.
		if (multipleSelected) {
			minBaseline = minBaselineTO.getBaselineType();
			maxBaseline = maxBaselineTO.getBaselineType();
		} else {
			relationItem.setMinBaselineId(minBaselineTO.getId());
			relationItem.setMaxBaselineId(maxBaselineTO.getId());
			setResult(Collections.singletonList(relationItem));
		}
		
	}
	
	/**
	 * Compares list positions, not dates; both lists hold the same ordered baselines, so min index
	 * 1 with max index 3 passes and min 3 with max 1 fails. Equal indices are allowed.
	 */
	private boolean minOlderMax() {
		int minIndex = minListViewer.getList().getSelectionIndex();
		int maxIndex = maxListViewer.getList().getSelectionIndex();
		if (minIndex <= maxIndex) return true;
		else return false;
	}
	
	/**
	 * Returns null when nothing is selected or the element is not a BaselineTO.
	 */
	private static BaselineTO getSelectedBaseline(ListViewer listViewer) {
		ISelection selection = listViewer.getSelection();
		if (!(selection instanceof IStructuredSelection)) return null;
		Object firstElement = ((IStructuredSelection)selection).getFirstElement();
		if (!(firstElement instanceof BaselineTO)) return null;
		BaselineTO baselineTO = (BaselineTO)firstElement;
		
		return baselineTO;
		
	}
	
	/**
	 * Meaningful only after OK in multi-domain mode; otherwise both parts are null.
	 */
	public MinMaxBaseline getSelectedRanges() {
		return new MinMaxBaseline(minBaseline, maxBaseline);
	}
}

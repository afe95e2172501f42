/*
 * Builds a wizard page where the user picks a target .xmmdl file and checks model elements in a
 * tree, and the checked elements become export start points kept in viewerSelected, keyed by
 * element id. The constructor gets the server and root package and seeds viewerSelected from the
 * incoming selection. createPageContent then builds the file field and the tree, checks the seeded
 * elements and restores the last file path. Every check change updates viewerSelected and reruns
 * modifyText, which sets the page status and decides whether the page is complete. The load and
 * save buttons pass the checked set through ModelExportConfiguration and
 * ModelExportConfigurationDialog, and callers read the result through getFilePath,
 * getSelectedEntities and isExportReport.
 */
package de.vw.exam.client.design.modeler.actions.modelexport;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.controls.FieldDecorator;
import de.vw.exam.client.common.ui.controls.FileFieldEditor;
import de.vw.exam.client.common.ui.viewer.AdvancedContainerCheckedTreeViewer;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.project.ProjectConfigurationHelper;
import de.vw.exam.shared.ws1.authorization.devel.UsernameUtil;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Wizard page which facilitates the user in selecting all necessary data for exporting a model.
 * Consists of a file choose element and list with the selectable entities.
 */
public class ModelExportWizardPage extends GridWizardPage {
	/**
	 * Dialog-settings key: getFilePath stores the chosen path under it, and createPageContent
	 * reads it back when the page is next built.
	 */
	private static final String LAST_LOCATION_KEY = "lastFileLoc";

	/** The Field Editor where the user selects the file to export to. */
	private FileFieldEditor fileEditor;
	/**
	 * Checkbox tree of exportable elements, in which the root package appears as the project node
	 * (see toViewer and fromViewer).
	 */
	protected  AdvancedContainerCheckedTreeViewer viewer;
	/** The CheckBox which allows to export a HTML report */
	private Button exportReportButton;

	/** Stores pointers to the user-selected entities which will be used as start points for decoupling the model. */
	protected final Map<String, ModelElementTO> viewerSelected = new HashMap<>();

	/**
	 * Loaded once in the constructor, and stays null when there is no server or the remote call
	 * fails, which modifyText reports as an error.
	 */
	protected PackageTO rootPkg = null;
	protected IProject project = null;

	/**
	 * Taken once at construction, and buildConfiguration returns null while it is null.
	 */
	private ExamServer server = null;

	/**
	 * Default Constructor for the wizard page.
	 * @param currentSelection the current selection
	 */
	public ModelExportWizardPage(IStructuredSelection currentSelection) {

		super("Model Export");

		setTitle("Export Model");
		setDescription("Export parts of a model to an EXAM Model Export File (.xmmdl).");

		project = ProjectHelperExam.getDefaultEXAMProject();

		server = ExamServerRepo.INSTANCE.get();

		// Without a server the constructor stops here, so rootPkg stays null and the incoming
		// selection is not applied.
		if (server == null) {
			return;
		}
		try {
			rootPkg = server.modeler().getRootPackage();
		} catch (RemoteException e) {
			// The failure is only logged, and the page carries on with rootPkg null.
			Log.logger(this).error(e.getMessage(), e);
		}

		// Each selected object is mapped and filtered by initSelectedElement, and only exportable
		// kinds become start points.
		for (Object o : currentSelection.toArray()) {
			initSelectedElement(o);
		}
	}

	/**
	 * Maps a tree element to a model element: a ModelElementTO passes through, any IProject stands
	 * for rootPkg (null if that was not loaded), and anything else yields null, which callers
	 * skip.
	 */
	ModelElementTO fromViewer(Object o) {

		if (o instanceof ModelElementTO) {
			return (ModelElementTO)o;
		} else if (o instanceof IProject) {
			return rootPkg;
		} else {
			return null;
		}
	}

	/**
	 * Inverse of fromViewer: an element whose id matches the root package is shown as the project
	 * node, so checking the root must target project and not the package object. Null in gives
	 * null out.
	 */
	Object toViewer(ModelElementTO element) {
		if (element == null) {
			return null;
		}
		if (rootPkg != null && rootPkg.getId().equals(element.getId())) {
			return project;
		}
		return element;
	}

	/**
	 * Using the supplied object, initialise a selected element. Is used for the initial display of pre-selected
	 * elements.
	 *
	 * @param selected the initial selection
	 */
	private void initSelectedElement(Object selected) {

		ModelElementTO elementTO = fromViewer(selected);

		// E.g. a selected project maps to rootPkg and is kept only if its type is in
		// EXPORTABLE_KINDS, and a repeated id simply overwrites the earlier entry.
		if (elementTO != null && ElementKindUtil.EXPORTABLE_KINDS.contains(elementTO.getType())) {

			viewerSelected.put(elementTO.getId(), elementTO);
		}
	}

	protected void createPageContent(Composite parent) {

		// Both parts must exist before the saved path is set on fileEditor and before modifyText
		// reads fileEditor and viewer, so the validation comes last.
		createFilePart(parent);
		createElementSelectionPart(parent);

		String filename = getDialogSettings().get(LAST_LOCATION_KEY);
		if (filename != null) {
			fileEditor.setStringValue(filename);
		}

		// force validation
		modifyText(null);
	}

	/**
	 * Creates the part of the page where the selectable elements are displayed.
	 */
	protected void createElementSelectionPart(Composite parent) {

		Label l = new Label(parent, SWT.NONE);
		l.setLayoutData(new GridData(SWT.NONE, SWT.NONE, false, true));
		l.setText("Exports:");
		viewer = new AdvancedContainerCheckedTreeViewer(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		viewer.getTree().setLayoutData(gd);
		// The content provider is limited to EXPORTABLE_KINDS, so only those kinds can be checked.
		viewer.setContentProvider(new BrowserWorkbenchAdapterContentProvider(ElementKindUtil.EXPORTABLE_KINDS, false));
		viewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider() {
			@Override
            public String getText(Object toLabel) {
				ModelElementTO element = fromViewer(toLabel);
				String text = super.getText(toLabel);
				// Any element in viewerSelected is labelled as a start point, so the viewer must
				// be refreshed after the set changes for labels to follow it.
				if (element != null && viewerSelected.containsKey(element.getId())) {
					text += " (Start Point)";
				}
				return text;
			}
		});
		viewer.setUseHashlookup(true);
		IWorkspaceRoot wsroot = ResourcesPlugin.getWorkspace().getRoot();

		viewer.setInput(wsroot);

		viewer.setComparator(new BrowserViewComparator());
		// Seeded start points are checked only after the input is set, through toViewer so the
		// root package hits the project node.
		for (ModelElementTO selected : viewerSelected.values()) {
			viewer.setChecked(toViewer(selected), true);
		}

		l = new Label(parent, SWT.NONE);
		gd = new GridData(SWT.NONE, SWT.NONE, false, false);
		l.setLayoutData(gd);

		exportReportButton = new Button(parent, SWT.CHECK);
		gd = new GridData(SWT.BEGINNING, SWT.NONE, false, false);
		gd.horizontalSpan = 2;
		exportReportButton.setLayoutData(gd);
		// Report generation is on by default, and isExportReport reads this box.
		exportReportButton.setSelection(true);
		exportReportButton.setText("Generate report");
		exportReportButton.setToolTipText("Generates a HTML report of the exported objects and stores it in the export file");

		// Spacer
		l = new Label(parent, SWT.NONE);
		gd = new GridData(SWT.NONE, SWT.NONE, false, false);
		l.setLayoutData(gd);

		final Button loadConfigButton = new Button(parent, SWT.NONE);
		gd = new GridData(SWT.END, SWT.NONE, false,false);
		loadConfigButton.setLayoutData(gd);
		loadConfigButton.setText("Load Configuration...");
		loadConfigButton.setToolTipText("Load Export Configuration From History");
		// Enabled only if a server existed when the page was built.
		loadConfigButton.setEnabled(ExamServerRepo.INSTANCE.get() != null);
		loadConfigButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
		        // A header-only configuration (no item lookup) is enough for loading, and null
		        // means no server.
		        ModelExportConfiguration config = buildConfiguration(false);
		        if (config == null) {
		        	return;
		        }
		        ModelExportConfigurationDialog dialog = new ModelExportConfigurationDialog(ModelExportConfigurationDialog.TYPE_FOR_LOAD);
		        Object ret = dialog.launch(config);
                // Only a collection returned by the dialog is applied, and any other result, such
                // as a cancel, leaves the selection unchanged.
                if (ret instanceof Collection<?>) {
                	applyConfiguration((Collection<ModelItem>) ret);
                }
			}
		});

		final Button saveConfigButton = new Button(parent, SWT.NONE);
		gd = new GridData(32, SWT.NONE, false,false);
		saveConfigButton.setLayoutData(gd);
		saveConfigButton.setText("Save Configuration...");
		saveConfigButton.setToolTipText("Save Current Export Configuration");
		// The check listener below later overrides this, enabling the button only while start
		// points exist.
		saveConfigButton.setEnabled(ExamServerRepo.INSTANCE.has());
		saveConfigButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
		        // true also fetches details of every start point, and null means no server or a
		        // failed lookup, for which the error dialog has already been shown.
		        ModelExportConfiguration config = buildConfiguration(true);
		        if (config == null) {
		        	return;
		        }
		        ModelExportConfigurationDialog dialog = new ModelExportConfigurationDialog(ModelExportConfigurationDialog.TYPE_FOR_SAVE);
		        dialog.launch(config);
			}
		});

		viewer.addCheckStateListener(new ICheckStateListener() {
			@Override
            public void checkStateChanged(CheckStateChangedEvent event) {
				// The set is updated first, so the button state and the validation both see the
				// new selection.
				refreshSelectedEntities(event);
				saveConfigButton.setEnabled(!viewerSelected.isEmpty());
				modifyText(null);
			}
		});
	}

	protected void applyConfiguration(Collection<ModelItem> items) {

	    // An empty configuration leaves the current checks and start points untouched.
	    if (items.isEmpty()) {
	    	return;
	    }
    	// Clears all checks and start points before applying the configuration, so the result is
    	// exactly its items.
    	viewer.setCheckedElements(new Object[0]);
    	viewer.expandToLevel(project, 1);
    	viewerSelected.clear();

    	final Collection<ModelElementTO> entities = new ArrayList<ModelElementTO>();
    	for (ModelItem item : items) {
    		ModelElementTO element = item.getElement();
    		// Items whose element is null do not exist in the current model and are skipped, and
    		// the others are revealed in the tree before the second loop checks them.
    		if (element != null) {
    			entities.add(element);
    			viewer.expandToLevel(toViewer(element), 0);
    	    }
    	}
    	for (ModelElementTO element : entities) {
			viewer.setChecked(toViewer(element), true);
			viewerSelected.put(element.getId(), element);
		}
    	modifyText(null);
    	// Refresh so the start-point suffix appears on the newly applied elements.
    	viewer.refresh();
    }

	/**
	 * Creates a model configuration object which relfects the current model selection.
	 *
	 * @param toSave whether information about the selected items is loaded into the configuration.
	 * @return the model configuration or null if there is no connection to a server or the selected items cannot be
	 *         loaded.
	 */
	protected ModelExportConfiguration buildConfiguration(boolean toSave) {

        if (server == null) {
        	return null;
        }
        ModelExportConfiguration config = new ModelExportConfiguration();
        // The time is stored as epoch milliseconds in string form.
        config.setTime(String.valueOf(System.currentTimeMillis()));

        UserBrowserTO user = server.getCurrentUser();
        config.setExportBy(UsernameUtil.getFullName(user));
        config.setDescription("");

        IProject prj = ProjectHelperExam.getDefaultEXAMProject();
        // Model name comes from the default project's configuration under the key MODELNAME.
        String modelName = ProjectConfigurationHelper.get(prj, "MODELNAME");
        config.setModelName(modelName);

        config.setServerVersion(server.getVersion());

		if (toSave) {
			// load infos aboout the selected items.
			List<String> ids = new ArrayList<String>(viewerSelected.keySet());
			try {
	            List<BrowserElementTO> result = server.modeler().findById(ids);
	            for (BrowserElementTO element : result) {
	            	ExportItem item = new ExportItem();
                    item.setFullName(element.getFullname().getDisplayText());
                    item.setId(element.getId());
                    item.setName(element.getName().getDisplayText());
                    item.setUuid(element.getUuid());
                    item.setIconType(ModelExportConfiguration.getItemIconType(element));
                    config.getExportItems().add(item);
                }
            } catch (RemoteException | ExamException e) {
            	Log.logger(this).error(e.getMessage(), e);
            	MessageDialog.openError(getShell(), "Save Configuration", "The selected elements could not be loaded: " + e.getMessage());
            	// Returning null makes the save button handler stop without opening the dialog.
            	return null;
            }
		}

	    return config;
    }

	/**
	 * Updates the selection after the list of selected items has changed
	 *
	 * @param event the event with was send
	 */
	protected void refreshSelectedEntities(CheckStateChangedEvent event) {

		final boolean checked = event.getChecked();
		final Object obj = event.getElement();

		final ModelElementTO element = fromViewer(obj);
		// Tree elements that fromViewer cannot map are ignored.
		if (null == element) {
			return;
		}
		refreshSelectedEntities(checked, element);
		// Refresh so start-point labels match the updated set.
		viewer.refresh();
	}

	/**
	 * Adds or removes the given element from the exported entities.
	 *
	 * @param checked whether the element shall be added (true) or removed (false).
	 * @param clicked the clicked item
	 */
	private void refreshSelectedEntities(boolean checked, ModelElementTO clicked) {

		final String elementId = clicked.getId();

		if (checked) {
			viewerSelected.put(elementId, clicked);
		} else {
			// Unchecking a start point just removes it. Unchecking any other element rebuilds the
			// set from the viewer's root checked elements, dropping those fromViewer maps to null.
			if (viewerSelected.containsKey(elementId)) {
				viewerSelected.remove(elementId);
			} else {
				viewerSelected.clear();
				for (Object o : viewer.getRootCheckedElements()) {
					ModelElementTO element = fromViewer(o);
					if (element != null) {
						viewerSelected.put(element.getId(), element);
					}
				}
			}
		}
	}

	protected void createFilePart(Composite parent) {
		fileEditor = new FileFieldEditor("Model Export", "Export to file:", parent, SWT.SAVE);
		fileEditor.setFilterExtensions(new String[] { "*.xmmdl" });

		Text fileText = fileEditor.getTextControl(parent);
		fileText.addModifyListener(this);
		// The text cannot be typed into, but this page's modify listener still reruns validation
		// when the editor changes the value.
		fileText.setEditable(false);
		fileText.setBackground(ColorHelper.get("white"));
		FieldDecorator.decorateFieldAsRequired(fileEditor.getTextControl(parent));
	}

	/**
	 * Has a side effect: the returned path is saved in the dialog settings for the next time the
	 * page is built.
	 */
	public String getFilePath() {
		String filename = fileEditor.getStringValue();
		getDialogSettings().put(LAST_LOCATION_KEY, filename);
		return filename;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		boolean completed = true;
		IStatus status = Status.OK_STATUS;

		if (ExamServerRepo.INSTANCE.get() == null) {
			completed = false;
			String msg = "Please create or open a project for export.";
			status = new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", msg);
		} else if (rootPkg == null) {
			completed = false;
			String msg = "The root package could not be loaded from the server.";
			status = new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", msg);
		} else {
			String filePath = fileEditor.getStringValue();

			if (filePath == null || filePath.trim().length() == 0) {
				String msg = "Please select a file as destination for the export.";
				status = new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", msg);
				completed = false;
			} else {
				if (new File(filePath).exists()) {
					String msg = "The given file already exists. It will be overwritten without further notice.";
					status = new Status(IStatus.WARNING, "de.vw.exam.client.design.modeler", msg);
				}

				boolean hasChecked = false;


				// Only the top-level tree items are inspected here.
				for (TreeItem item : viewer.getTree().getItems()) {
					if (viewer.getChecked(item.getData())) {
						hasChecked = true;
						break;
					}
				}
				if (!hasChecked) {
					completed = false;
					String msg = "Please select the objects you want to export.";
					status = new Status(IStatus.ERROR, "de.vw.exam.client.design.modeler", msg);
				}
			}
		}

		setPageStatus(status, status);
		setPageComplete(completed);
	}

	protected boolean checkConstraint(ModifyEvent e) {
		// Accepts every event, since all validation happens in modifyText.
		return true;
	}

	/**
	 * @return the validated selected entities.
	 */
	public Collection<ModelElementTO> getSelectedEntities() {
		// Returns the map's live values view, so later changes to the selection show through it.
		return viewerSelected.values();
	}

	/**
	 * @return true - if the export should generate a HTML report
	 */
	public boolean isExportReport() {
		return exportReportButton.getSelection();
	}
}

package de.vw.exam.client.design.modeler.ui.editors.python;

import de.vw.exam.client.common.editor.EditorPreferences;
import de.vw.exam.client.common.editor.ISelectableEditorPart;
import de.vw.exam.client.common.editor.autosave.AutoSaveTools;
import de.vw.exam.client.common.editor.autosave.EditorPartAutoSaveRunnable;
import de.vw.exam.client.common.editor.autosave.IAutoSave;
import de.vw.exam.client.common.editor.input.ExamFileEditorInput;
import de.vw.exam.client.common.editor.input.PythonBodyEditorInput;
import de.vw.exam.client.common.editor.lock.ILockingEditor;
import de.vw.exam.client.common.editor.lock.LockSupport;
import de.vw.exam.client.common.properties.pages.ExamTabbedPropertySheetPage;
import de.vw.exam.client.common.ui.editor.IDebugEditor;
import de.vw.exam.client.common.ui.editor.ILinkedEditor;
import de.vw.exam.client.design.modeler.internal.ModelerPlugin;
import de.vw.exam.client.design.modeler.ui.preferences.PythonEditorPreferenceConstants;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.editor.IPerspectiveSwitchListener;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.client.utilities.util.util.ContextUtil;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ImplementationType;
import de.vw.exam.shared.ws1.pythonbody.PBOperationCTO;
import de.vw.exam.shared.ws1.types.ElementVersionIdTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.annotation.Checks;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.dnd.IDragAndDropService;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.spelling.SpellingService;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.osgi.framework.Bundle;
import org.python.pydev.core.IPythonNature;
import org.python.pydev.core.MisconfigurationException;
import org.python.pydev.editor.PyEdit;
import org.python.pydev.editor.PyEditConfiguration;
import org.python.pydev.editor.codefolding.PySourceViewer;
import org.python.pydev.plugin.nature.PythonNature;
import org.python.pydev.shared_core.parsing.ChangedParserInfoForObservers;
import org.python.pydev.shared_ui.outline.IOutlineModel;

//=================================================================================================
/**
 * PythonEditor extended with typed id support
 */
@SuppressWarnings("restriction")
public class PythonEditor extends PyEdit implements IAutoSave, ITabbedPropertySheetPageContributor,
		ISelectionProvider, IPropertyChangeListener, ISelectableEditorPart, ILinkedEditor, IDebugEditor, ILockingEditor,
		IPerspectiveSwitchListener, IExecutionListener {

	/**
	 * Id of the PyDev Jython plugin, which contains the jython.jar file.
	 */
	private static final String PYDEV_JYTHON_PLUGIN_ID = "org.python.pydev.jython";
	
	/**
	 * Path of the jython.jar file relative to the Jython plugin directory.
	 */
	private static final String PYDEV_JYTHON_PLUGIN_JYTHON_JAR = "\\jython.jar";

	/**
	 * Guards against reentrant handling of parser changes.
	 */
	protected static boolean versionChangeProcessing = false;

	/**
	 * Color used to mark the current debug line.
	 */
	private final Color debugColor = new Color(PlatformUI.getWorkbench().getDisplay(), 197, 219, 174);
	
	/**
	 * Command id toggle python syntax check for 27.
	 */
	public static final String CHECK_PYTHON_27_COMMAND = "command.modeler.togglePythonSyntaxCheck27Command.editPythonBody";

	/**
	 * Command id toggle python syntax check for 3.
	 */
	public static final String CHECK_PYTHON_3_COMMAND = "command.modeler.togglePythonSyntaxCheck3Command.editPythonBody";

	private LockSupport lockSupport = new LockSupport();

	/**
	 * Version id of the operation opened in this editor.
	 */
	private ElementVersionIdTO id;
	
	/**
	 * Python body reference operation
	 */
	private PBOperationCTO operation;
	
	/**
	 * Translation behavior between model {@link ExpandedReferencingStringTO} and eclipse {@link StyledText}.
	 */
	protected PythonEditorBindingTypedId binding;
	
	/**
	 * Opaque drag and drop token.
	 */
	protected Object fTextDragAndDropToken;

	/**
	 * Is the text drag and drop listener installed?
	 */
	private boolean fIsTextDragAndDropInstalled = false;

	/**
	 * Listeners on this editor
	 */
	private final List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
	
	//===========================================================================================
 	/**
 	 * Constructor
 	 */
 	public PythonEditor() {
 		super();

		// Spell checking is not used, so turn it off.
 		clearPyDevSpellingService();

		final IPreferenceStore preferenceStore = ModelerPlugin.getDefault().getPreferenceStore();
		// Both listeners are removed in dispose.
		preferenceStore.addPropertyChangeListener(this); // so that user changes reaction immediately visible
		EditorPreferences.addPropertyChangeListener(this);
		
		// For this class the id becomes de.vw.exam.client.assistance.help.PythonEditor; a subclass
		// gets its own simple name instead.
		setHelpContextId("de.vw.exam.client.assistance.help." + getClass().getSimpleName());
	}


	/**
	 * Called when editor is initialized
	 */
	@Override
	protected void initializeEditor() {
		super.initializeEditor();
		setEditorContextMenuId("#PythonEditorContext");
		setRulerContextMenuId("#PythonEditorRulerContext");
	}

	
	/**
	 * Override to set own key binding scopes.
	 */
	@Override
	protected void initializeKeyBindingScopes() {
		// This replaces the scopes set by PyEdit with the PyDev editor scope plus this editor's
		// own context.
		setKeyBindingScopes(new String[] { //
				"org.python.pydev.ui.editor.scope", //
				"de.vw.exam.client.design.modeler.pythoneditor.context" });
	}

	/**
	 * Installs drag and drop of typed ids on the text widget.
	 */
	@SuppressWarnings("javadoc")
    @Override
	protected void installTextDragAndDrop(final ISourceViewer viewer) {
		final IDragAndDropService dndService = getSite().getService(IDragAndDropService.class);
		// Without the drag and drop service or a viewer, nothing is installed.
		if (dndService == null || viewer == null) {
			return;
		}
		// Get dragSource and dropTarget
		final StyledText st = viewer.getTextWidget();
		final DragSource source = new DragSource(st, DND.DROP_COPY | DND.DROP_MOVE);
		source.setTransfer(PythonEditorBindingTypedId.getDNDTransfers());
		source.addDragListener(new PyEditDragSourceAdapter(this, st));

		final DropTarget target = new DropTarget(st, DND.DROP_COPY | DND.DROP_MOVE);
		target.setTransfer(PythonEditorBindingTypedId.getDNDTransfers());
		final DropTargetListener dropTargetListener = new PyEditDropTargetAdapter(this, st);
		target.addDropListener(dropTargetListener);
		// The flag is set only after both are created, so uninstall does nothing when install
		// returned early.
		fIsTextDragAndDropInstalled = true;
	}

	
	/**
	 * Removes drag and drop from the text widget.
	 */
	@Override
	@SuppressWarnings("javadoc")
	protected void uninstallTextDragAndDrop(final ISourceViewer viewer) {
		if (viewer == null || !fIsTextDragAndDropInstalled) {
			return;
		}
		final IDragAndDropService dndService = getSite().getService(IDragAndDropService.class);
		if (dndService == null) {
			return;
		}
		final StyledText st = viewer.getTextWidget();
		dndService.removeMergedDropTarget(st);
		// The DragSource and DropTarget are kept in the widget data under the DND keys. They are
		// disposed and cleared so a later install can create new ones, since SWT refuses a second
		// drag source or drop target on the same control.
		final DragSource dragSource = (DragSource) st.getData(DND.DRAG_SOURCE_KEY);
		if (dragSource != null) {
			dragSource.dispose();
			st.setData(DND.DRAG_SOURCE_KEY, null);
		}
		final DropTarget dropTarget = (DropTarget) st.getData(DND.DROP_TARGET_KEY);
		if (dropTarget != null) {
			dropTarget.dispose();
			st.setData(DND.DROP_TARGET_KEY, null);
		}
		fIsTextDragAndDropInstalled = false;
	}
	
	//===========================================================================================
	/**
	 * Make all py edit effects switch off.
	 * <ul>
	 * <li>Hover assistance.
	 * <li>Automatic ctrl-space assistance.
	 * </ul>
	 */
	protected void clearPyEditConfiguration() {
		// This requires the source viewer to exist, so it can only be used after
		// createPartControl.
		final PyEditConfiguration pyEditConfiguration = getEditConfiguration();
		final ISourceViewer vw = getSourceViewer();
		pyEditConfiguration.getQuickAssistAssistant(vw).uninstall();
		pyEditConfiguration.getContentAssistant(vw).uninstall();
		pyEditConfiguration.getHyperlinkPresenter(vw).uninstall();
		pyEditConfiguration.getInformationPresenter(vw).uninstall();
		pyEditConfiguration.getPresentationReconciler(vw).uninstall();
	}
	
	//===========================================================================================
	/**
	 * Disables spell checking in the editors preference store.
	 */
	protected void clearPyDevSpellingService() {
		EditorsUI.getPreferenceStore().setValue(SpellingService.PREFERENCE_SPELLING_ENABLED, false);
	}
	
	//===========================================================================================
	/**
	 * Installs the typed id support on the styled text.
	 */
	protected void installTypedIdSupports() {
        // Both casts rely on createSourceViewer having created a PythonSourceViewer whose text
        // widget is a PythonStyledText. This method requires operation to be non-null.
        final PythonEditorBindingTypedId bnd = new PythonEditorBindingTypedId((PythonStyledText) getStyledText(), this);
        binding = bnd;
        // Install bidirectional styled text <-> ERWS.
        bnd.initTypedIdStyleRanges(operation.getBody());
		bnd.installStyledTextListeners();
		bnd.installUndoRedoListeners();
		((PythonSourceViewer) getPySourceViewer()).getAnnotationModel().addAnnotationModelListener(bnd);
		((PythonSourceViewer) getPySourceViewer()).setDocumentListener(bnd);
	}
	
	//===========================================================================================
	/**
	 * @return {@link StyledText} of this editor
	 */
	protected StyledText getStyledText() {
		return getSourceViewer().getTextWidget();
	}

	/**
	 * Returns the {@link IPythonNature} for this editor.
	 * <p/>
	 * The project of the editor is used, or the default EXAM project if there is none. If the project has no such
	 * nature yet, it is added.
	 * 
	 * @return the {@link IPythonNature}, or null if the project is not open or the nature could not be added.
	 */
	public IPythonNature getPythonNature() {
		// When the editor has no project, the default EXAM project is used. A closed project
		// yields null. If adding the nature fails, the stack trace is printed and null is
		// returned.
		IProject project = getProject();
		if (project == null) {
			project = ProjectHelperExam.getDefaultEXAMProject();
		}
		if (!ProjectHelper.isOpen(project)) {
			return null;
		}

		IPythonNature pythonNature = PythonNature.getPythonNature(project);

		if (pythonNature == null) {
			try {
				PythonNature.addNature(project, null, null, null, null, null, null);
				pythonNature = PythonNature.getPythonNature(project);
			}
			catch (final CoreException e) {
				e.printStackTrace();
			}
		}

		return pythonNature;
	}
	
	/**
	 * Sets up the python syntax check toggles from the preferences and loads the input.
	 */
	@SuppressWarnings("javadoc")
	@Override
	public void init(final IEditorSite site, final IEditorInput input) throws PartInitException {
		// The toggle states from the preferences are pushed into both the command toggle states
		// and SetPythonSyntax before the input loads, so the menu and the syntax check agree. A
		// failure of setCheck is only logged, and init continues.
		final IPreferenceStore store = PythonEditorPreferenceConstants.STORE;
		final boolean b27toggleState = store.getBoolean("PYTHON_VERSION_27");
		final boolean b3toggleState = store.getBoolean("PYTHON_VERSION_36");
		ICommandService cmdService = RCPTools.getActiveWorkbenchWindowService(ICommandService.class);
		// This execution listener is removed again in dispose.
		cmdService.addExecutionListener(this);
		Command command27 = cmdService.getCommand(CHECK_PYTHON_27_COMMAND);
		Command command3 = cmdService.getCommand(CHECK_PYTHON_3_COMMAND);
		command27.getState(RegistryToggleState.STATE_ID).setValue(b27toggleState);
		command3.getState(RegistryToggleState.STATE_ID).setValue(b3toggleState);
		SetPythonSyntax.setPythonVersionCheck27(b27toggleState);
		SetPythonSyntax.setPythonVersionCheck3(b3toggleState);
		try {
			SetPythonSyntax.setCheck(this, b27toggleState, b3toggleState);
		}
		catch (final CoreException | MisconfigurationException e) {
			Log.logger(this).warn(e.getMessage(), e);
		}
		if (input instanceof IFileEditorInput) {
			final IFileEditorInput ife = (IFileEditorInput) input;
			loadFromInput(site, PythonBodyEditorInput.convert(ife));
		}
		getSite().getPage().addPartListener(this);

		scheduleAutoSave();
	}
	
	/**
	 * @return The path to jython.jar library which is copied next to jython plugin <br/>
	 *  or NULL
	 */
	protected String getJythonJarPath() {
		// The result is the plugin root followed by \jython.jar, for example D:\p becomes
		// D:\p\jython.jar. It is null when the root cannot be resolved.
		String jythonPath = getJythonPluginPath();
		if (jythonPath == null) {
			return null;
		}
		return jythonPath + PYDEV_JYTHON_PLUGIN_JYTHON_JAR;

	}

	/**
	 * Locate the root location of Jython plugin for the current Modeler installation.
	 * 
	 * @return The absolute path of the Jython plugin root directory or NULL
	 */
	protected String getJythonPluginPath() {
		try {
			Bundle plugin = Platform.getBundle(PYDEV_JYTHON_PLUGIN_ID);
			URL url = plugin.getEntry("/");
			URL resolvedURL = FileLocator.resolve(url);
			File location = new File(resolvedURL.getFile());
			return location.getAbsolutePath();
		}
		catch (IOException e) {
			// An IOException leads to a null return.
			e.getClass();
		}
		return null;
	}

	
	/**
	 * Update different left-side components of this editor due to the editor receiving new content.
	 * 
	 * @param input The new input of this editor.
	 * @throws PartInitException if the initialization of the superclass fails.
	 */
	protected void loadFromInput(final IEditorSite site, final IEditorInput input) throws PartInitException {
		if (!(input instanceof PythonBodyEditorInput)) {
			return;
		}
		PythonBodyEditorInput pythonEditorInput = (PythonBodyEditorInput) input;
		ElementVersionIdTO opId = pythonEditorInput.getElementVersionId();
		
		// The same operation is already loaded: nothing to do.
		if (operation != null && opId.equals(id)) {
			return;
		}

		id = opId;
        operation = pythonEditorInput.getElement();
        PythonBodyEditorInput.getOperationFile(opId, operation, true);
		// super.init leads into doSetInput, which only loads the input and sets up locks when
		// operation is already set. That is why id and operation are assigned first. The nested
		// loadFromInput call then returns at the same-id check.
		super.init(site, input);
		
        // Renew Type Id ranges.
		PythonEditorBindingTypedId bnd = binding;
		// The binding is null on the first load because createPartControl has not run yet. When
		// the input changes later, the old ranges are dropped and rebuilt from the new body.
		if (bnd != null) {
	        bnd.cleanAllRanges();
	        bnd.initTypedIdStyleRanges(operation.getBody());
	        bnd.refreshTypedIdStyleRanges();
		}

		final ISourceViewer sourceViewer = getSourceViewer();
		if (sourceViewer != null) {
			sourceViewer.invalidateTextPresentation();
		}

		// The ranges are applied again after the presentation is invalidated, so the typed id
		// styling sits on top of the regenerated presentation.
		if (bnd != null) {
            bnd.refreshTypedIdStyleRanges();
		}
	}
	
	/**
	 * Create composite for the Python editor.
	 * <ul>
	 * <li>Activate the python editor context.
	 * <li>Install the typed id support.
	 * <li>Apply font and colors from the preferences.
	 * </ul>
	 */
	@Override
	public void createPartControl(final Composite parent) {
		final IContextService contextService = getSite().getService(IContextService.class);
		// Restrict subbindings.
		ContextUtil.activateBranch(contextService, "de.vw.exam.client.design.modeler.pythoneditor.context");

		super.createPartControl(parent);

		// The operation is null when the input was not a PythonBodyEditorInput. In that case no
		// binding is created, and getTypedIdBinding returns null.
		if (operation != null) {
		    installTypedIdSupports();
		}
		getEditorSite().setSelectionProvider(this);
		refreshFontAndColorFromPreferencePage();
        if (operation != null) {
            // The binding is non-null here because installTypedIdSupports ran under the same
            // condition. Document listeners are added only after fonts and colors are applied.
            binding.installDocumentListeners();
        }
	}

	/**
	 * The order matters: the base font and text color come first, then the presentation is
	 * invalidated, and finally the typed id ranges are restyled on top.
	 */
	private void refreshFontAndColorFromPreferencePage() {
				// Font: Set non-TypedId font and color.
		getStyledText().setFont(PythonEditorPreferenceConstants.getCodeFont());
		final Color codeColor = PythonEditorPreferenceConstants.getCodeColor();
		getSourceViewer().setTextColor(codeColor);

		// Now, the ID section.
		getPySourceViewer().invalidateTextPresentation();
		// The binding is null before createPartControl installs it and after dispose.
		if (binding != null)
			binding.refreshTypedIdStyleRanges();
	}
	
	/** 
	 * Consolidate viewer creation: we need our own version of the {@link PySourceViewer}.
	 */
	@Override
	protected ISourceViewer createSourceViewer(final Composite parent, final IVerticalRuler ruler, final int styles) {
		final IOverviewRuler overviewRuler = getOverviewRuler();

		final PythonSourceViewerConstructorData data = new PythonSourceViewerConstructorData();
		data.setParent(parent);
		data.setRuler(ruler);
		data.setOverviewRuler(overviewRuler);
		data.setShowsAnnotationOverview(isOverviewRulerVisible());
		data.setStyles(styles);
		data.setProjection(this);
		final PySourceViewer viewer = new PythonSourceViewer(data);

		getSourceViewerDecorationSupport(viewer);

		final StyledText textWidget = viewer.getTextWidget();

		final PyEditCursorListener cursorListener = new PyEditCursorListener(this);
		textWidget.addMouseListener(cursorListener);
		textWidget.addKeyListener(cursorListener);

		// This sets the initial text color; refreshFontAndColorFromPreferencePage applies it again
		// later.
		textWidget.setForeground(PythonEditorPreferenceConstants.getCodeColor());

		return viewer;
	}
	
	/**
	 * Line numbers are always shown.
	 */
	@Override
	protected boolean isLineNumberRulerVisible() {
		return true;
	}

	/**
	 * Saves the python body into the operation, then the document.
	 */
	@Override
	public void doSave(final IProgressMonitor progressMonitor) {
		try {
			// The operation is saved to the server before the document. If the server save throws,
			// super.doSave is skipped and the monitor is cancelled. ThreadDeath is rethrown so a
			// stopping thread is not swallowed by the Throwable catch.
			saveFileToOperation();
			super.doSave(progressMonitor);
		} 
		catch (final ThreadDeath e) {
			Log.logger(this).error("Failed to save Python Editor!", e);
			throw e;
		}
		catch (final Throwable e) {
			progressMonitor.setCanceled(true);
			Log.logger(this).error("Failed to save Python Editor!", e);
		}
	}
	
	/**
	 * Detaches the operation from the input, disposes the locks, removes all listeners and the typed id binding,
	 * marks the temporary file for deletion and cleans up the superclass.
	 */
	@Override
	public void dispose() {
			// The input is detached from the operation, and its tooltip is recomputed, because the
			// input can outlive this editor.
			final IEditorInput editorInput = getEditorInput();
			if (editorInput instanceof PythonBodyEditorInput) {
				PythonBodyEditorInput pbei = (PythonBodyEditorInput) editorInput;
				pbei.setElement(null);
				String text = LockSupport.calculateName(pbei.getFullname(), true, null, false, ImplementationType.PYTHON);
				pbei.setToolTipText(text);
				pbei.setName(pbei.getName());
			}

			/**
			 * disconnect locks
			 */
			lockSupport.dispose();

			// Undo layer preference changes
			ModelerPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);

			// No more listening to LifeCycleEvents for perspective change
			getSite().getPage().removePartListener(this);

			// No more command callbacks
			getSite().getWorkbenchWindow().getService(ICommandService.class).removeExecutionListener(this);

			EditorPreferences.removePropertyChangeListener(this);

    		// Remove listeners from TypedIds.
    		final PythonEditorBindingTypedId bnd = binding;
    		if (bnd != null) {
    			bnd.removeDocumentListeners();
    			bnd.removeStyledTextListeners();
    			bnd.removeUndoRedoListener();
    			// Eliminate instance.
    			binding = null;
    		}

    		// This runs before super.dispose, while the editor input still resolves to its file.
    		deleteFile();

    		// Finally, cleanup superclass.
			super.dispose();

        // The debug color is disposed only after the superclass has disposed the widgets that may
        // still paint with it.
        debugColor.dispose();

        notifier.notifyOnDispose();
	}

	//===========================================================================================
	/**
	 * This saves the Python body code into the operation.
	 * 
	 * Returns immediately, if values are not set or the operation is versioned.
	 * 
	 * @throws Throwable Any failure while saving the operation.
	 */
	protected void saveFileToOperation() throws Throwable {
	    final PBOperationCTO op = operation;
	    final PythonEditorBindingTypedId bnd = binding;
	    // Nothing is sent to the server when no operation or binding is loaded, or when the opened
	    // id is a versioned one. doSave then still saves the document.
	    if (op == null || bnd == null || id == null || id.isVersioned()) {
	    	return;
        }
        final ExpandedReferencingStringTO body = bnd.toTypedIdPythonBody();

        op.setBody(body);
        // The writable flag and lock version returned by the server are copied back onto the
        // operation, so the next save carries the current lock version.
        LockedObjectTO saved = ExamServerRepo.INSTANCE.srv().pythonBody().save(op);
        op.setWritable(saved.isWritable());
        op.setLockVersion(saved.getLockVersion());
	}

	//===========================================================================================
	/**
	 * Sets the new input and, if an operation is loaded, loads the input and sets up the locks.
	 */
	@Override
	protected void doSetInput(final IEditorInput input) throws CoreException {
		final IEditorInput oldInput = getEditorInput();
		// An input equal to the current one is ignored. File inputs are converted to a
		// PythonBodyEditorInput before the superclass sees them.
		if (Objects.equals(input, oldInput)) {
			return;
		}
		IEditorInput newInput = input;
		if (newInput instanceof IFileEditorInput) {
		    newInput = PythonBodyEditorInput.convert(((IFileEditorInput) newInput));
		}
		super.doSetInput(newInput);
		final IEditorSite editorSite = getEditorSite();
		if (newInput != null && editorSite != null && operation != null) {
		    loadFromInput(editorSite, newInput);
		    // locks
			final PBOperationCTO op = operation;
			// Lock setup happens only when an operation is loaded. The editor registers the loaded
			// operation, requests locks, starts the periodic lock refresh, and then updates the
			// editor state.
			lockSupport.loaded(this, op);
			getLocks();
			lockSupport.scheduleLockRefresh();
			updateState(getEditorInput());
		}
	}
	
	/**
	 * Marks the temporary file of this editor for deletion on exit.
	 */
	private void deleteFile() {
		final IFile file = getIFile();
		if (file != null && file.exists()) {
			// The file is removed only when the JVM exits, not now.
			file.getRawLocation().toFile().deleteOnExit();
		}
	}

    //===========================================================================================
    /**
     * @return internal state for binding 
     */
    public PythonEditorBindingTypedId getTypedIdBinding() {
    	return binding;
    }
    
    //===========================================================================================
    /**
     * @return python operation which was opened in this editor
     */
    public PBOperationCTO getOperation() {
    	return operation;
    }
    
	//===========================================================================================
	@Override
	public void doSaveAs() {
		final IProgressMonitor progressMonitor = getProgressMonitor();
		try {
			// The monitor is always marked done, even when the save throws.
			performSave(true, progressMonitor);
		}
		finally {
			progressMonitor.done();
		}
	}

	//===========================================================================================
	/**
	 * Schedules the auto save of this editor.
	 *  
	 * @see IAutoSave
	 */
	@Override
	public void scheduleAutoSave() {
		AutoSaveTools.autoSave(new EditorPartAutoSaveRunnable(this, this));
	}
	
	//===========================================================================================
	/**
	 * Id of the Property View contribution the editor provides. The contribution adds pages to the tabbed property
	 * view of this editor.
	 */
	@Override
	public String getContributorId() {
		return "de.vw.exam.client.properties.browsercontribution";
	}

	//===========================================================================================
	// ISelectionProvider
	//===========================================================================================

	//===========================================================================================
	/**
	 * Add a selection change listener
	 */
	@Override
	public void addSelectionChangedListener(final ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	//===========================================================================================
	/**
	 * Returns the selection of this part which is the operation for which the python code is given 
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	@Override
	public ISelection getSelection() {
		PBOperationCTO op = getOperation();
		if (op == null) {
			return StructuredSelection.EMPTY;
		}
		else {
			return new StructuredSelection(op);
		}
	}

	//===========================================================================================
	/**
	 * Remove a selection change listener
	 */
	@Override
	public void removeSelectionChangedListener(final ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	//===========================================================================================
	/**
	 * Set the selection of this part
	 */
	@Override
	public void setSelection(final ISelection selection) {
		for (final ISelectionChangedListener s : listeners) {
			// A separate event is created for each listener.
			s.selectionChanged(new SelectionChangedEvent(this, selection));
		}
	}
	
	//===========================================================================================
	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
		super.setFocus();
		// Focusing the editor publishes the operation as the selection again, so property views
		// follow it.
		setSelection(getSelection());
	}
	
	//===========================================================================================
	/**
	 * Provides the tabbed property sheet page for this editor.
	 */
	@Override
	public Object getAdapter(final Class type) {
		if (type == IPropertySheetPage.class) {
			// A new property sheet page is created on each request.
			return new ExamTabbedPropertySheetPage(this);
		}
		return super.getAdapter(type);
	}

	//===========================================================================================
	/**
	 * Reacts on changes of font, color and auto save preferences.
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		final String property = event.getProperty();
		if (PythonEditorPreferenceConstants.isPythonEditorColorProperty(property)) {
			PythonEditorPreferenceConstants.updateColors(event.getProperty());
			refreshFontAndColorFromPreferencePage();
		}
		else if (PythonEditorPreferenceConstants.isPythonEditorCodeFontProperty(property)) {
			PythonEditorPreferenceConstants.updateCodeFont();
			refreshFontAndColorFromPreferencePage();
		}
		else if (PythonEditorPreferenceConstants.isPythonEditorTypedIdFontProperty(property)) {
			refreshFontAndColorFromPreferencePage();
		}
		// react on auto save preferences
		else if (property.equals("auto_save") || property.equals("auto_save_in_min")) {
			scheduleAutoSave();
		}
	}

	@SuppressWarnings("javadoc")
    @Override
	public void selectObjects(final String[] typedIds) {
		// nothing to do
	}
	
	@SuppressWarnings("javadoc")
    @Override
	public boolean isEditable() {
		return isWritable();
	}

	@SuppressWarnings("javadoc")
    @Override
	public boolean isEditorInputModifiable() {
		return isWritable();
	}

	@SuppressWarnings("javadoc")
    @Override
	public boolean isEditorInputReadOnly() {
		return !isWritable();
	}
	
	@SuppressWarnings("javadoc")
    @Override
	public boolean hasDisposed() {
		return isDisposed();
	}
	
	/**
	 * {@inheritDoc} <br/>
	 * Disable the revert to saves action always
	 */
	@Override
	public IAction getAction(final String actionID) {
		// Returning null means the revert-to-saved action is never available in this editor.
		if (ITextEditorActionConstants.REVERT_TO_SAVED.equals(actionID)) {
			return null;
		}
		return super.getAction(actionID);
	}

	@SuppressWarnings("javadoc")
    @Override
	public boolean isCurrentEditorActive() {
	    final IEditorInput currentInput = getEditorInput();
	    if (currentInput == null) {
	        return false;
	    }
	    final IEditorSite editorSite = getEditorSite();
	    if (editorSite == null) {
	        return false;
	    }
	    final IWorkbenchPage page = editorSite.getPage();
	    final IEditorPart activeEditor = page.getActiveEditor();
	    if (activeEditor == null) {
	        return false;
	    }
        final IEditorInput activeInput = activeEditor.getEditorInput();
	    return currentInput.equals(activeInput);
	}
	
	@SuppressWarnings("javadoc")
    @Override
	public ModelElementTO getLinkedElement() {
		// This throws when no operation is loaded.
		return Checks.requireNonNull(getOperation(), "Operation required");
	}
	
	/**
     * Sets marker that indicates current debug point position
     * 
     * @param location
     *            debug point position
     */
	@Override
	public void setDebugMarker(final String location) {
    		final StyledText w = getPySourceViewer().getTextWidget();
    		// All line backgrounds are cleared first, so a null location only removes the marker.
    		// The location is taken as a zero-based line index, so "3" highlights the fourth line.
    		// An index at or beyond the line count is ignored without a message.
    		w.setLineBackground(0, w.getContent().getLineCount(), null);
            if (location != null) {
                try {
                	final int line = Integer.parseInt(location);
                	if (line < getStyledText().getLineCount()) {
						w.setLineBackground(line, 1, debugColor);
						selectAndReveal(getDocument().getLineOffset(line), 0);
                	}
                } catch (NumberFormatException | BadLocationException ex) {
					// A non-numeric location or a bad offset is only logged; the marker stays
					// cleared.
					Log.logger(this).error("No valid line number in python body", ex);
                }
            } 
	}
	

	/**
	 * Checks if editor has been created completely.
	 * 
	 * @return true if the editor has been initialized.
	 */
	protected boolean isInitFinished() {
		return initFinished;
	}

	@SuppressWarnings("javadoc")
    @Override
	protected void editorContextMenuAboutToShow(final IMenuManager menu) {
		super.editorContextMenuAboutToShow(menu);
		menu.remove("Preferences.ContextAction");
		menu.remove("QuickAssist");
		for (final IContributionItem item : menu.getItems()) {
			if (item instanceof MenuManager) {
				final MenuManager mManager = (MenuManager)item;
				// Menu items are matched by their exact label, including the mnemonic and the
				// accelerator text. A changed label would leave that menu visible.
				if ("Open W&ith".equals(mManager.getMenuText()) || "Sho&w In\tAlt+Shift+W".equals(mManager.getMenuText())) {
					mManager.setVisible(false);
				}
			}
		}
	}
	
	/**
	 * The outline is a {@link ParsedOutlineModel} of this editor.
	 */ @Override
	public IOutlineModel createOutlineModel() {
		return new ParsedOutlineModel(this);
	}
	
	//===========================================================================================
	/**
	 * When parse info changes, passes it on without the parse error, then refreshes the typed id ranges.
	 */
	@Override
	public void parserChanged(final ChangedParserInfoForObservers info) {
		// The flag is static, so it is shared by every PythonEditor instance. A parser change that
		// arrives while it is set is dropped, not queued, and the flag is cleared only after the
		// refresh below has been scheduled.
		if (versionChangeProcessing == false) {
			versionChangeProcessing = true;
			// The copy keeps every field of the original info except the error argument, which is
			// passed as null, so the superclass sees the parse result without its parse error.
			final ChangedParserInfoForObservers noErrorInfo = new ChangedParserInfoForObservers(info.root,
					info.docModificationStamp, info.file, info.doc, info.documentMillisTime, null, info.argsToReparse);
			super.parserChanged(noErrorInfo);
			try {
				Thread.sleep(500);
			}
			catch (final InterruptedException e) {
				e.printStackTrace();
			}

			
			// This runs later on the UI thread, by which time the editor may have been disposed
			// and the binding set to null, so both are checked again here.
			Display.getDefault().asyncExec(() -> {
				if (!isDisposed() && binding != null) {
					binding.refreshTypedIdStyleRanges();
				}
			});
			versionChangeProcessing = false;
		}
	}

	/**
	 * Activation does not change the perspective.
	 */
	@Override
	public void partActivated(final IWorkbenchPart part) {
		// no need to change the perspective
	}

	@Override
	public void partBroughtToTop(final IWorkbenchPart part) {
		// Any PythonEditor coming to the top switches to the preferred perspective, except while
		// the debug perspective is active, so a debug session keeps its layout.
		if (part instanceof PythonEditor) {
			if (RCPTools.isActivePerspective("org.eclipse.debug.ui.DebugPerspective") == false) {
				// this is called when a python editor opens
				RCPTools.showPerspective(getPreferredPerspectiveId());
			}
		}
	}

	@Override
	public void partClosed(final IWorkbenchPart part) {
		// nothing need to
	}

	@Override
	public void partDeactivated(final IWorkbenchPart part) {
		// nothing need to
	}

	@Override
	public void partOpened(final IWorkbenchPart part) {
		// nothing need to
	}

	@SuppressWarnings("javadoc")
    @Override
	public void activateSwitching() {
		// add myself as part listener to catch the perspective handling
		getSite().getPage().addPartListener(this);
	}

	@SuppressWarnings("javadoc")
    @Override
	public void deactivateSwitching() {
		// uninstall myself as part listener, so no more perspective handling
		getSite().getPage().removePartListener(this);
	}

	@SuppressWarnings("javadoc")
    @Override
	public String getPreferredPerspectiveId() {
		return "perspective.modeler.nonRestricted";
	}
	
	//===========================================================================================
	
	@Override
	public void setPartName(final String partName) {
		// This widens the protected WorkbenchPart method to public without changing its behavior.
		super.setPartName(partName);
	}

	@Override
	public void setTitleToolTip(final String text) {
		final IEditorInput input = getEditorInput();
		// The trimmed text is also stored on the input, so the tooltip stays with the input.
		if (input instanceof ExamFileEditorInput) {
			((ExamFileEditorInput) input).setToolTipText(StringUtil.nonNullTrim(text));
		}
		super.setTitleToolTip(text);
	}
	
	@Override
	public void getLocks() {
		final PBOperationCTO model = getOperation();
		if (model != null && model.isWritable()) {
			// Locks are requested only for a writable operation, and they are acquired at the
			// first change, not when the editor opens.
			lockSupport.aquireLocksAtFirstChange(this, model);
		}
	}

	@Override
	public void releaseLocks() {
		lockSupport.releaseLocks();
	}

	@Override
	public boolean isWritable() {
		// Writability follows the lock state alone. isEditable, isEditorInputModifiable and
		// isEditorInputReadOnly all derive from this.
		return this.lockSupport.isWritable();
	}

	/**
	 * This method is a no-op; writability changes only through the lock support.
	 */
	@Override
	public void setWritable(final boolean isWritable) {
		// -> cannot be directly set
	}

	@Override
	public void notHandled(final String commandId, final NotHandledException exception) {
		// ignore commandId
	}

	@Override
	public void postExecuteFailure(final String commandId, final ExecutionException exception) {
		// ignore commandId
	}

	@Override
	public void postExecuteSuccess(final String commandId, final Object returnValue) {
		// ignore commandId
	}

	@Override
	public void preExecute(final String commandId, final ExecutionEvent event) {
		// ignore commandId
	}

}

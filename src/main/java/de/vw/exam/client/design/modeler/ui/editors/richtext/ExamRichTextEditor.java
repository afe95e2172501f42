/*
 * Edits an RTF attachment in an OLE rich text control. init reads the attachment and its soft lock
 * state from the server, hands that state to LockSupport, and schedules lock refresh and
 * auto-save. createPartControl then loads the text from a local temp copy and sets read-only mode
 * from the lock. Key-up and mouse-up events compare the current RTF with a baseline to raise the
 * dirty flag. doSave writes the RTF back to the temp copy, clears the flag, schedules an upload
 * job and rereads the lock state.
 */
package de.vw.exam.client.design.modeler.ui.editors.richtext;

import de.vw.exam.client.common.core.attachment.AttachmentTools;
import de.vw.exam.client.common.editor.EditorPreferences;
import de.vw.exam.client.common.editor.autosave.AutoSaveTools;
import de.vw.exam.client.common.editor.autosave.EditorPartAutoSaveRunnable;
import de.vw.exam.client.common.editor.autosave.IAutoSave;
import de.vw.exam.client.common.editor.input.ExamFileEditorInput;
import de.vw.exam.client.common.editor.lock.ILockingEditor;
import de.vw.exam.client.common.editor.lock.LockSupport;
import de.vw.exam.client.common.richtext.RichTextCompositeWithToolBar;
import de.vw.exam.client.common.richtext.listeners.RichTextOleSiteKeyUpListener;
import de.vw.exam.client.common.richtext.listeners.RichTextOleSiteMouseUpListener;
import de.vw.exam.client.common.ui.editor.ILinkedEditor;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.editor.IPerspectiveSwitchListener;
import de.vw.exam.client.utilities.util.file.FileTools;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;
import de.vw.exam.shared.ws1.base.AttachedFileTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.io.File;
import java.util.Objects;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.EditorPart;

public class ExamRichTextEditor extends EditorPart implements IAutoSave, IPropertyChangeListener, ILinkedEditor, ILockingEditor, IPerspectiveSwitchListener {

	private RichTextCompositeWithToolBar richTextComposite;
	/**
	 * Baseline text for the dirty check: the file content at load, replaced by the next observed
	 * text after a save.
	 */
	private String orgText;
	private AttachedFileTO att;
	/**
	 * Server lock state of the attachment; it stays null if the lookup in init failed.
	 */
	private LockedObjectTO attLocked;
	private IFile iFile;
	/**
	 * Temp copy of the attachment, resolved lazily and cached by getTempAttachmentFile.
	 */
	private File file;
	private boolean isDirty = false;
	/**
	 * Set by doSave so that the next dirty check first adopts the current text as the new
	 * baseline.
	 */
	private boolean isSaved = false;
	private LockSupport lockSupport = new LockSupport();

	public ExamRichTextEditor() {
		// Registered here and removed in dispose; propertyChange reschedules auto-save when an
		// auto-save preference changes.
		EditorPreferences.addPropertyChangeListener(this);
	}

	/**
	 * Save an exist File.
	 * 
	 * @param monitor
	 *            Progress monitor
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {

		String rtf = richTextComposite.getRtf();
		if (rtf == null) {
			// プレーンテキストだと存在しないので""に
			rtf = "";
		}
		// The RTF is written to the local temp copy first, because the upload job below reads the
		// content from that path.
		FileTools.writeStringInFile(getTempAttachmentFile(), rtf, false, Log.logger(this));

		// Dirty is cleared before the upload job has run, since the upload is only scheduled here.
		isDirty = false;
		// notify PropertyListeners
		firePropertyChange(PROP_DIRTY);

		AttachmentTools.UploadAttachmentJob uploadAttJob = new AttachmentTools.UploadAttachmentJob(att, getTempAttachmentFile().getAbsolutePath());
		uploadAttJob.schedule();

		try {
			// The lock state is reread after saving; if this fails, the previous attLocked is kept
			// and the error is logged.
			attLocked = ExamServerRepo.INSTANCE.srv().softlock()
					.isLocked(att);
		} catch (Exception e) {
			Log.logger(this).error(e.getMessage(), e);
		}

		isSaved = true;

	}

	/**
	 * Saves the file in place via {@link #doSave(IProgressMonitor)}.
	 */
	@Override
	public void doSaveAs() {
		// Although isSaveAsAllowed returns false, the Ctrl+S handler reaches saving through this
		// method.
		doSave(null);
	}

	/**
	 * This Method initialize the element.
	 * 
	 * @param site
	 *            Workbench site
	 * @param input
	 *            input Editor Input
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) {

		// Initialize the editor part with site and input.
		setSite(site);
		setInput(input);

		if (input instanceof ExamRichTextEditorInput) {
			att = ((ExamRichTextEditorInput) input).getElement();
			iFile = ((ExamRichTextEditorInput) input).getFile();

			setTitleImage(ImageHelper.getIcon("rtf"));
			try {
				attLocked = ExamServerRepo.INSTANCE.srv().softlock()
						.isLocked(att);
				// A lock state returned without a name gets a copy of the attachment's name.
				if(attLocked.getName() == null)
					attLocked.setName(NameUtil.copy(att.getName()));
			} catch (Exception e) {
				Log.logger(this).error(e.getMessage(), e);
				// After this error, attLocked stays null, so getLocks below arranges no lock
				// acquisition.
				MessageDialog.openError(site.getShell(), "Rich Text Editor",
						"The lock state of the attachment cannot be read, so it opens read-only: " + e.getMessage());
			}
		}

		// The part listener drives the perspective switch in partBroughtToTop; activateSwitching
		// and deactivateSwitching add and remove it again.
		getSite().getPage().addPartListener(this);


		/* Lock Support fertig lesen  */
		lockSupport.loaded(this, attLocked);
		
		// Locks are only arranged to be taken at the first change, not at open time.
		getLocks();
		lockSupport.scheduleLockRefresh();
		
		scheduleAutoSave();
	}

	/**
	 * Return true, if the content is changed.
	 * 
	 * @return isDirty Check if is the content changed
	 */
	@Override
	public boolean isDirty() {
		return isDirty;
	}

	/**
	 * @return boolean
	 */
	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Creates the rich text control and registers the change and save key
	 * listeners.
	 * 
	 * @param parent
	 *            Composite
	 */
	@Override
	public void createPartControl(Composite parent) {

		// Needs getTempAttachmentFile to work, which depends on iFile having been set by init from
		// an ExamRichTextEditorInput.
		richTextComposite = new RichTextCompositeWithToolBar(parent,
				new GridData(SWT.FILL, SWT.FILL, true, true));
		// Mouse-up and key-up on the OLE site both run the dirty check, which compares text
		// instead of relying on a change event.
		richTextComposite.getOleControlSite().addMouseUpListener(new RichTextOleSiteMouseUpListener() {
			@Override
			public void handleEvent(OleEvent event) {
				tryToNotifyTextChanged();
			}
		});
		richTextComposite.getOleControlSite().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				boolean ctrlPressed = (e.stateMask & SWT.CTRL) != 0;
                boolean shiftPressed = (e.stateMask & SWT.SHIFT) != 0;
                boolean sPressed = e.keyCode == 's';
                IWorkbenchPage activePage = RCPTools.getActivePage();
                // Ctrl+S saves only this editor; with Shift added, all editors of the active page
                // are saved with confirmation. Nothing happens without an active page.
                if (ctrlPressed && sPressed && activePage != null) {
                    if (shiftPressed) {
                        activePage.saveAllEditors(true);
                    } else {
                        doSaveAs();
                    }
                }
			}
		});
		richTextComposite.getOleControlSite().addKeyUpListener(new RichTextOleSiteKeyUpListener() {
			@Override
			public void handleEvent(OleEvent event) {
				tryToNotifyTextChanged();
			}
		});
		
		// The file content becomes the first baseline, so opening alone never marks the editor
		// dirty.
		orgText = FileTools.read(getTempAttachmentFile(), Log.logger(this));
		richTextComposite.setRtf(orgText);
		richTextComposite.setReadOnly(!isWritable());
	}

	/**
	 * Does nothing when not writable or already dirty, so only a save resets the state. Example:
	 * load "A", type to get "AB"; "AB" differs from "A", so dirty is set once and PROP_DIRTY is
	 * fired.
	 */
	protected void tryToNotifyTextChanged() {
		if (!isWritable())	return;
		String rtf = richTextComposite.getRtf();
		if (!isDirty) {
			if (isSaved) {
				orgText = rtf;
				isSaved = false;
			}
			if (!Objects.equals(rtf, orgText)) {
				isDirty = true;
				firePropertyChange(PROP_DIRTY);
			}
		}
	}

	/**
	 * The temp path is the project directory's parent plus the workspace path of iFile. Example:
	 * project dir /ws/P and iFile /P/a.rtf give /ws/P/a.rtf.
	 */
	private File getTempAttachmentFile() {
		if (file == null) {
			File projectFile = ProjectHelper.getProjectDirectory(ProjectHelperExam.getDefaultEXAMProject());
			File tempFile = iFile.getFullPath().toFile();
			file = new File(projectFile.getParentFile().getAbsolutePath()+tempFile.getPath());
		}

		return file;
	}

	@Override
	public void setFocus() {
		richTextComposite.setFocus();
	}

	public ISelection getSelection() {
		// The selection offered to the workbench is the attachment itself.
		return new StructuredSelection(att);
	}

	/**
	 * @see org.eclipse.ui.part.EditorPart#dispose()
	 */
	@Override
	public void dispose() {
		// update tool tip according to the lock status
		IEditorInput input = getEditorInput();
		if (input instanceof ExamRichTextEditorInput) {
			// On close, the input's tooltip is recomputed through LockSupport.calculateName, with
			// the attachment's file type as detail when an attachment is known.
			ExamRichTextEditorInput richInput = (ExamRichTextEditorInput) input;
			String detail = att == null ? null : att.getFileType();
			String text = LockSupport.calculateName(richInput.getFullname(), true, null, false, detail);
			richInput.setToolTipText(text);
		}

		// Lock handling is shut down first, then both listeners registered during construction and
		// init are removed, before the base dispose.
		lockSupport.dispose();
		
		EditorPreferences.removePropertyChangeListener(this);
		getSite().getPage().removePartListener(this);
		
		super.dispose();
	}

	/**
	 * Schedules the auto save of this editor.
	 */
	@Override
	public void scheduleAutoSave() {
		// Called from init and on auto-save preference changes; the runnable takes this editor
		// both as the part and as the auto-save target.
		AutoSaveTools.autoSave(new EditorPartAutoSaveRunnable(this, this));
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if(event.getProperty().equals("auto_save") || event.getProperty().equals("auto_save_in_min")) {
			scheduleAutoSave();
		}
	}

	@Override
	public boolean hasDisposed() {
		return lockSupport.hasDisposed();
	}

	@Override
	public ModelElementTO getLinkedElement() {
		return att;
	}

	// ################## Listener Methods ##################

	@Override
	public void partActivated(IWorkbenchPart part) {
		// no implementation
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {

		// auf andere Perspektiven nicht reagieren!
		if (part instanceof ExamRichTextEditor && !RCPTools.isActivePerspective(
				IDebugUIConstants.ID_DEBUG_PERSPECTIVE))
			RCPTools.showPerspective(getPreferredPerspectiveId());
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
		// no implementation
	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {
		// no implementation
	}

	@Override
	public void partOpened(IWorkbenchPart part) {
		// no implementation
	}

	@Override
	public void activateSwitching() {
		getSite().getPage().addPartListener(this);
	}

	@Override
	public void deactivateSwitching() {
		getSite().getPage().removePartListener(this);
	}

	@Override
	public String getPreferredPerspectiveId() {
		return "perspective.modeler.nonRestricted";
	}

	@Override
	public void setPartName(String partName) {
		super.setPartName(partName);
	}

	@Override
	public void setTitleToolTip(String text) {
		IEditorInput input = getEditorInput();
		// The input's tooltip is kept in step with the part's title tooltip.
		if (input instanceof ExamFileEditorInput) {
			((ExamFileEditorInput<?>)input).setToolTipText (text);
		}
		super.setTitleToolTip (text);
	}

	@Override
	public void getLocks() {
		// Acquisition at first change is arranged only when the lock state is known and writable.
		if (attLocked != null && attLocked.isWritable()) {
			lockSupport.aquireLocksAtFirstChange(this, attLocked);
		}
	}

	@Override
	public void releaseLocks() {
		lockSupport.releaseLocks();
	}

	@Override
	public boolean isWritable() {
		// Writability comes solely from LockSupport, which also decides the read-only mode set in
		// createPartControl.
		return lockSupport.isWritable();
	}

	@Override
	public void setWritable(boolean isWritable) {
		
	}

}

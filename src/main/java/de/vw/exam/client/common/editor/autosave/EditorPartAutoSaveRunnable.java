package de.vw.exam.client.common.editor.autosave;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.IEditorPart;

/**
 * Saves an editor if it is dirty, then schedules its next automatic save. Runs on the UI thread.
 */
public class EditorPartAutoSaveRunnable implements Runnable {

	private final IEditorPart editor;
	private final IAutoSave autoSave;

	/**
	 * @param editor
	 *            the editor to save
	 * @param autoSave
	 *            the editor's automatic save
	 */
	public EditorPartAutoSaveRunnable(final IEditorPart editor, final IAutoSave autoSave) {
		this.editor = editor;
		this.autoSave = autoSave;
	}

	/** @return the editor to save */
	public IEditorPart getEditor() {
		return editor;
	}

	@Override
	public void run() {
		if (autoSave.hasDisposed()) {
			return;
		}
		if (editor.isDirty()) {
			editor.doSave(new NullProgressMonitor());
		}
		autoSave.scheduleAutoSave();
	}
}

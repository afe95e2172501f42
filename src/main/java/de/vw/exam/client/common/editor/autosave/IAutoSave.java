package de.vw.exam.client.common.editor.autosave;

/**
 * An editor that saves itself at the interval of the editor preferences.
 */
public interface IAutoSave {

	/** Schedules the next automatic save, in place of the one scheduled before. */
	void scheduleAutoSave();

	/** @return whether the editor is disposed */
	boolean hasDisposed();
}

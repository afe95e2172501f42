package de.vw.exam.client.common.editor.lock;

import org.eclipse.ui.IEditorPart;

/**
 * An editor of a model element that holds the element's soft lock while it changes it; see {@link LockSupport}.
 */
public interface ILockingEditor extends IEditorPart {

	/** Prepares taking the lock: it is taken at the editor's first change, if the element is writable. */
	void getLocks();

	/** Gives up the lock. */
	void releaseLocks();

	/** @return whether the element may be changed in this editor */
	boolean isWritable();

	/** @param isWritable whether the element may be changed in this editor */
	void setWritable(boolean isWritable);

	/** @param partName the name the editor shows, with the lock state */
	void setPartName(String partName);

	/** @param toolTip the tool tip the editor shows, with the lock state */
	void setTitleToolTip(String toolTip);
}

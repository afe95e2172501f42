package de.vw.exam.client.common.editor;

/**
 * An editor in which model elements can be selected by their typed IDs.
 */
public interface ISelectableEditorPart {

	/**
	 * Selects elements in the editor.
	 *
	 * @param typedIds
	 *            the typed IDs of the elements
	 */
	void selectObjects(String[] typedIds);

	/** @return whether this editor is the active editor of its page */
	boolean isCurrentEditorActive();
}

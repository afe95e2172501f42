package de.vw.exam.client.common.ui.editor;

/**
 * An editor that marks the line a debugger stopped at.
 */
public interface IDebugEditor {

	/**
	 * @param location
	 *            the line (0-based) as text, null to remove the mark
	 */
	void setDebugMarker(String location);
}

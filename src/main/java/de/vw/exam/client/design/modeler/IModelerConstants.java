/*
 * Collects the string identifiers the modeler uses for its commands and UI contexts: four command
 * IDs, plus three context IDs for the model browser, the type hierarchy and the Python editor.
 */
package de.vw.exam.client.design.modeler;

public interface IModelerConstants {
	
	/**
	 * All four command IDs share the command.modeler. prefix and the .nonRestricted suffix.
	 */
	public static final String SWITCH_TYPE_HIERARCHY_VIEW_MODE_COMMAND_ID 		= "command.modeler.typeHierarchySwitchViewMode.nonRestricted";
	public static final String MODEL_BROWSER_VIEW_FILTER_COMMAND_ID 			= "command.modeler.modelBrowserViewFilter.nonRestricted";
	public static final String TOGGLE_FILTER_IN_MODEL_BROWSER_VIEW_COMMAND_ID	= "command.modeler.toggleFilterInBrowserView.nonRestricted";
	public static final String LINK_EDITOR_WITH_MODEL_BROWSER_COMMAND_ID 		= "command.modeler.linkEditorWithModelBrowser.nonRestricted";
	
	public static final String MODEL_BROWSER_VIEW_CONTEXT 	= "de.vw.exam.client.design.modelbrowser.context";
	public static final String TYPE_HIERARCHY_VIEW_CONTEXT 	= "de.vw.exam.client.design.modeler.typehierarchy.context";
	public static final String PYTHON_EDITOR_CONTEXT 		= "de.vw.exam.client.design.modeler.pythoneditor.context";
}

/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_ui.outline;

/** The model behind an editor's outline. */
public interface IOutlineModel {

	/** @return the root item, whose children are the outline's top-level items */
	IParsedItem getRoot();

	/** Stops following the editor. */
	void dispose();
}

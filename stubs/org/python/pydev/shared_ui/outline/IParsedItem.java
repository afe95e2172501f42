/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_ui.outline;

/** An item of the outline. */
public interface IParsedItem {

	/** @return the items inside it */
	IParsedItem[] getChildren();
}

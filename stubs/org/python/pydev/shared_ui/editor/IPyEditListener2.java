/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_ui.editor;

import org.python.pydev.shared_core.string.TextSelectionUtils;

/** Is also told when the cursor moves. */
public interface IPyEditListener2 {

	void handleCursorPositionChanged(BaseEditor edit, TextSelectionUtils ps);
}

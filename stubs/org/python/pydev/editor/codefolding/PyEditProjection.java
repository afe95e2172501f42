/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.editor.codefolding;

import org.python.pydev.shared_ui.editor.BaseEditor;

/** The editor level that would add code folding. */
public abstract class PyEditProjection extends BaseEditor {
}

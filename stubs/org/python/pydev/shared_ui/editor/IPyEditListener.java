/* Stand-in for PyDev (not served by any registry): only the members that the modeller calls. */
package org.python.pydev.shared_ui.editor;

import org.eclipse.core.runtime.IProgressMonitor;

/** Is told about the life of an editor. */
public interface IPyEditListener {

	/** The editor is disposed. */
	void onDispose(BaseEditor edit, IProgressMonitor monitor);
}

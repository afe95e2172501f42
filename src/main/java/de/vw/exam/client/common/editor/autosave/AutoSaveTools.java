package de.vw.exam.client.common.editor.autosave;

import de.vw.exam.client.common.editor.EditorPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;

/**
 * Schedules the automatic saves of editors.
 */
public final class AutoSaveTools {

	/** The scheduled save of each editor. */
	private static final Map<IEditorPart, Runnable> SCHEDULED = new WeakHashMap<>();

	private AutoSaveTools() {
	}

	/**
	 * Schedules an editor's automatic save after the interval of the editor preferences, in place of the one
	 * scheduled before; without automatic saving, only cancels that one.
	 *
	 * @param runnable
	 *            the save
	 */
	public static synchronized void autoSave(final EditorPartAutoSaveRunnable runnable) {
		final Display display = Display.getCurrent();
		if (display == null) {
			Display.getDefault().asyncExec(() -> autoSave(runnable));
			return;
		}
		final Runnable old = SCHEDULED.remove(runnable.getEditor());
		if (old != null) {
			display.timerExec(-1, old);
		}
		if (EditorPreferences.isAutoSave()) {
			SCHEDULED.put(runnable.getEditor(), runnable);
			display.timerExec(EditorPreferences.getAutoSaveInMin() * 60_000, runnable);
		}
	}
}

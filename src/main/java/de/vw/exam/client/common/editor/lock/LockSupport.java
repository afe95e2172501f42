package de.vw.exam.client.common.editor.lock;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.anyeditor.LockedObjectTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;

/**
 * The soft lock of the element an editor edits: the editor is writable while nobody else holds the element's lock; at
 * its first change it takes the lock, renews it while it is open, and gives it up when it closes. The editor's name
 * and tool tip show the state.
 */
public class LockSupport {

	/** The time between two renewals of the lock, in milliseconds. */
	static final long REFRESH_MILLIS = 60_000;

	private ILockingEditor editor;
	private LockedObjectTO object;
	private boolean writable;
	private boolean locked;
	private boolean disposed;
	private IPropertyListener firstChangeListener;
	/**
	 * The job runs refresh on a worker thread. refresh schedules the job again, so renewals repeat
	 * every REFRESH_MILLIS until the editor closes.
	 */
	private final Job refreshJob = Job.create("Renewing the lock", monitor -> {
		refresh();
		return Status.OK_STATUS;
	});

	/**
	 * The element is loaded into the editor: the editor is writable if the element is.
	 *
	 * @param lockingEditor
	 *            the editor
	 * @param element
	 *            the element with its lock state, null if it is unknown (the editor is then read-only)
	 */
	public void loaded(final ILockingEditor lockingEditor, final LockedObjectTO element) {
		this.editor = lockingEditor;
		this.object = element;
		// A null element makes the editor read-only.
		this.writable = element != null && element.isWritable();
		showState();
	}

	/**
	 * Takes the element's lock when the editor first becomes dirty.
	 *
	 * @param lockingEditor
	 *            the editor
	 * @param element
	 *            the element
	 */
	public void aquireLocksAtFirstChange(final ILockingEditor lockingEditor, final LockedObjectTO element) {
		this.editor = lockingEditor;
		this.object = element;
		// The listener is added only once. Later calls only replace editor and object, which the
		// listener reads when it fires.
		if (firstChangeListener == null) {
			firstChangeListener = (source, propId) -> {
				// The lock is taken when the editor turns dirty and nothing is held yet. After a
				// failed or refused lock, locked stays false, so the next dirty change tries
				// again.
				if (propId == IEditorPart.PROP_DIRTY && editor.isDirty() && !locked && !disposed) {
					lock();
				}
			};
			lockingEditor.addPropertyListener(firstChangeListener);
		}
	}

	/**
	 * synchronized, because refresh changes the same fields from the job's thread.
	 */
	private synchronized void lock() {
		try {
			final LockedObjectTO state = ExamServerRepo.INSTANCE.srv().softlock().lock(object);
			writable = state.isWritable();
			// The lock counts as held only if the server reports the element as writable.
			locked = writable;
			object.setLockedBy(state.getLockedBy());
		} catch (final RemoteException | ExamException e) {
			Log.logger(this).error("Locking " + object + " failed", e);
		}
		showState();
	}

	/** Renews the lock (or, without it, reads whether the element became writable) at intervals, until disposed. */
	public void scheduleLockRefresh() {
		refreshJob.setSystem(true);
		refreshJob.schedule(REFRESH_MILLIS);
	}

	private synchronized void refresh() {
		if (disposed || object == null) {
			return;
		}
		try {
			// While the lock is held it is renewed; otherwise the server is only asked whether the
			// element is locked.
			final LockedObjectTO state = locked ? ExamServerRepo.INSTANCE.srv().softlock().lock(object)
					: ExamServerRepo.INSTANCE.srv().softlock().isLocked(object);
			writable = state.isWritable();
			// Once the element is no longer writable the lock is lost. refresh never takes the
			// lock itself.
			locked = locked && writable;
			object.setLockedBy(state.getLockedBy());
			// showState changes the editor's title, so it runs on the UI thread.
			Display.getDefault().asyncExec(this::showState);
		} catch (final RemoteException | ExamException | IllegalStateException e) {
			Log.logger(this).error("Renewing the lock of " + object + " failed", e);
		}
		// The next renewal is scheduled even after a failure. Only the early return above ends the
		// cycle.
		refreshJob.schedule(REFRESH_MILLIS);
	}

	/** Gives up the lock, if it is held. */
	public synchronized void releaseLocks() {
		if (!locked) {
			return;
		}
		// locked is cleared before the server call, so a failed unlock is not tried again.
		locked = false;
		try {
			ExamServerRepo.INSTANCE.srv().softlock().unlock(object);
		} catch (final RemoteException | ExamException | IllegalStateException e) {
			Log.logger(this).error("Unlocking " + object + " failed", e);
		}
		showState();
	}

	/** The editor closes: stops renewing and gives up the lock. */
	public void dispose() {
		// disposed is set first so that the dirty listener and any later renewal stop.
		// releaseLocks waits for a running refresh, since both are synchronized.
		disposed = true;
		refreshJob.cancel();
		if (editor != null && firstChangeListener != null) {
			editor.removePropertyListener(firstChangeListener);
		}
		releaseLocks();
	}

	/** @return whether the element may be changed: nobody else holds its lock */
	public boolean isWritable() {
		return writable;
	}

	/** @return whether the editor closed */
	public boolean hasDisposed() {
		return disposed;
	}

	private void showState() {
		if (editor == null || object == null || disposed) {
			return;
		}
		// The element must have a name. Without a full name, the tool tip uses the name.
		final String name = object.getName().getDisplayText();
		final String fullname = object.getFullname() == null ? name : object.getFullname().getDisplayText();
		editor.setPartName(calculateName(name, writable, null, locked, null));
		editor.setTitleToolTip(calculateName(fullname, writable, object.getLockedBy(), locked, null));
	}

	/**
	 * @param fullName
	 *            the element's (full) name
	 * @param writable
	 *            whether the element may be changed
	 * @param lockedBy
	 *            the user who holds the element's lock, null if unknown or nobody
	 * @param locked
	 *            whether this client holds the lock
	 * @param detail
	 *            what of the element is edited, e.g. its implementation type or file type; null for nothing
	 * @return the name an editor shows for the element in that state
	 */
	public static String calculateName(final String fullName, final boolean writable, final String lockedBy,
			final boolean locked, final Object detail) {
		// For example, ("P", true, null, true, "Python") gives "P (Python) [locked]", and ("P",
		// false, null, false, null) gives "P [read-only]". A null name gives "null".
		final StringBuilder text = new StringBuilder(String.valueOf(fullName));
		if (detail != null) {
			text.append(" (").append(detail).append(')');
		}
		if (!writable) {
			text.append(lockedBy == null ? " [read-only]" : " [locked by " + lockedBy + "]");
		} else if (locked) {
			text.append(" [locked]");
		}
		return text.toString();
	}
}

package de.vw.exam.client.common.core.job;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.Progress;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.types.ByRef;
import de.vw.exam.shared.ws1.progress.OperationStatusTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * A background job that starts a long operation on the EXAM server and follows it to its end: it shows the
 * operation's progress, asks the user the operation's questions, cancels it when the user cancels the job, and hands
 * its result or error to the subclass.
 *
 * @param <T>
 *            the type of the operation's result
 */
public abstract class ServerProgressJob<T> extends Job {

	/** How long to wait between two looks at the operation, in milliseconds. */
	private static final long POLL_INTERVAL = 200;

	private static final String PLUGIN_ID = "de.vw.exam.client.design.modeler";

	/**
	 * @param name
	 *            the job's name
	 */
	public ServerProgressJob(final String name) {
		super(name);
	}

	/**
	 * Starts the operation on the server.
	 *
	 * @return the ID of the server operation
	 */
	protected abstract int executeOperation() throws RemoteException, ExamException;

	/** @return whether the operation has a result for {@link #handleResult(Object)} */
	protected boolean hasResult() {
		return false;
	}

	/**
	 * Called with the operation's result when it ended well and {@link #hasResult()}.
	 *
	 * @return the job's status
	 */
	protected IStatus handleResult(final T result) {
		return Status.OK_STATUS;
	}

	/**
	 * Called when the operation ended well and has no result.
	 *
	 * @return the job's status, null for OK
	 */
	protected IStatus handleSuccess() {
		return null;
	}

	/**
	 * Called when starting or following the operation failed, or the operation ended with an error.
	 *
	 * @return the job's status
	 */
	protected IStatus handleException(final Exception e) {
		Log.logger(this).error(getName() + " failed: " + e.getMessage(), e);
		return new Status(IStatus.ERROR, PLUGIN_ID, getName() + " failed: " + e.getMessage(), e);
	}

	/**
	 * Called after the user answered a question of the operation.
	 *
	 * @param resumed
	 *            whether the user chose to go on
	 * @param message
	 *            the question
	 */
	protected void handleQuestion(final boolean resumed, final String message) {
	}

	/** Called when the operation ended because it was canceled. */
	protected void handleCancel() {
	}

	/** @return the server the job works with */
	protected ExamServer getServer() {
		return ExamServerRepo.INSTANCE.srv();
	}

	/**
	 * Shows a warning to the user, without waiting for it to be closed.
	 *
	 * @param message
	 *            the warning
	 */
	protected void showWarningDialog(final String message) {
		if (!PlatformUI.isWorkbenchRunning()) {
			Log.logger(this).warn(message, null);
			return;
		}
		PlatformUI.getWorkbench().getDisplay()
				.asyncExec(() -> MessageDialog.openWarning(null, getName(), message));
	}

	/**
	 * Asks the user a yes/no question of the operation and waits for the answer.
	 *
	 * @return whether the user answered yes; false when there is no workbench to ask in
	 */
	protected boolean askQuestion(final String question) {
		if (!PlatformUI.isWorkbenchRunning()) {
			return false;
		}
		final ByRef<Boolean> answer = new ByRef<>(Boolean.FALSE);
		PlatformUI.getWorkbench().getDisplay()
				.syncExec(() -> answer.set(MessageDialog.openQuestion(null, getName(), question)));
		return answer.get();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected IStatus run(final IProgressMonitor monitor) {
		monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
		try {
			final int operationId = executeOperation();
			final Progress progress = getServer().progress();
			int reported = 0;
			boolean known = false;
			while (true) {
				final OperationStatusTO status = progress.getStatus(operationId);
				if (status.getTaskName() != null) {
					monitor.subTask(status.getTaskName());
				}
				if (!known && status.getTotal() > 0) {
					known = true;
					monitor.beginTask(getName(), status.getTotal());
				}
				if (known && status.getWorked() > reported) {
					monitor.worked(status.getWorked() - reported);
					reported = status.getWorked();
				}
				if (status.isFinished()) {
					if (status.getException() != null) {
						return handleException(status.getException());
					}
					if (status.isCanceled()) {
						handleCancel();
						return Status.CANCEL_STATUS;
					}
					if (hasResult()) {
						return handleResult((T) status.getResult());
					}
					final IStatus result = handleSuccess();
					return result == null ? Status.OK_STATUS : result;
				}
				if (status.getQuestion() != null) {
					final boolean resume = askQuestion(status.getQuestion());
					progress.answer(operationId, resume);
					handleQuestion(resume, status.getQuestion());
				} else if (monitor.isCanceled()) {
					progress.cancel(operationId);
				}
				Thread.sleep(POLL_INTERVAL);
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			return Status.CANCEL_STATUS;
		} catch (final Exception e) {
			return handleException(e);
		} finally {
			monitor.done();
		}
	}
}

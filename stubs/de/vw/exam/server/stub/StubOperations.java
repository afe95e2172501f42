/* Stand-in for the EXAM model server (not to be had): its long operations, each run in a thread of its own. */
package de.vw.exam.server.stub;

import de.vw.exam.shared.ws1.devel.TOImpl;
import de.vw.exam.shared.ws1.progress.OperationStatusTO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The long operations of the stand-in server. A service call starts one with {@link #start(Work)} and returns its ID;
 * the {@link StubProgress} service reports its state.
 */
public final class StubOperations {

	/** The work of an operation. */
	public interface Work {
		/**
		 * @return the operation's result, may be null
		 */
		Object run(Operation op) throws Exception;
	}

	/** A running operation, as its work sees it. */
	public static final class Operation {
		private final OperationStatusTO status = TOImpl.create(OperationStatusTO.class);
		private Boolean answer;
		private volatile boolean cancel;

		/** Reports progress. */
		public synchronized void progress(final String task, final int worked, final int total) {
			status.setTaskName(task);
			status.setWorked(worked);
			status.setTotal(total);
		}

		/**
		 * Asks the client a question and waits for the answer.
		 *
		 * @return whether the client answered to go on
		 */
		public synchronized boolean ask(final String question) throws InterruptedException {
			answer = null;
			status.setQuestion(question);
			while (answer == null && !cancel) {
				wait(100);
			}
			status.setQuestion(null);
			return answer != null && answer;
		}

		/** @return whether the client asked the operation to stop */
		public boolean isCanceled() {
			return cancel;
		}

		synchronized void answer(final boolean resume) {
			answer = resume;
			notifyAll();
		}

		void cancel() {
			cancel = true;
		}

		synchronized OperationStatusTO status() {
			return TOImpl.copy(status);
		}

		synchronized void finish(final Object result, final Exception e) {
			status.setResult(result);
			status.setException(e);
			status.setCanceled(cancel && e == null);
			status.setFinished(true);
		}
	}

	private static final Map<Integer, Operation> OPERATIONS = new ConcurrentHashMap<>();
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private StubOperations() {
	}

	/**
	 * Starts an operation.
	 *
	 * @return its ID
	 */
	public static int start(final Work work) {
		final int id = NEXT_ID.getAndIncrement();
		final Operation op = new Operation();
		OPERATIONS.put(id, op);
		final Thread thread = new Thread(() -> {
			try {
				op.finish(work.run(op), null);
			} catch (final Exception e) {
				op.finish(null, e);
			}
		}, "Stand-in server operation " + id);
		thread.setDaemon(true);
		thread.start();
		return id;
	}

	/** @return the operation, null if there is none with that ID */
	static Operation get(final int id) {
		return OPERATIONS.get(id);
	}
}

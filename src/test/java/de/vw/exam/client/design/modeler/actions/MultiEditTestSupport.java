package de.vw.exam.client.design.modeler.actions;

import de.vw.exam.client.common.core.job.ServerProgressJob;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.server.stub.StubExamServer;
import de.vw.exam.server.stub.StubModel;

import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * The stand-in server over the shipped model, and waiting for the server jobs a save schedules.
 */
public final class MultiEditTestSupport {

	private MultiEditTestSupport() {
	}

	/** @return a stand-in server over a fresh copy of the shipped model, connected */
	public static StubExamServer connect() throws IOException {
		// Each call reads the file again, so changes one test makes to the model do not reach the
		// next. The path is relative to the working directory.
		try (FileReader in = new FileReader("stubs/model.txt")) {
			final StubExamServer server = new StubExamServer(StubModel.read(in));
			ExamServerRepo.INSTANCE.connect(server);
			return server;
		}
	}

	/** @return the elements with these IDs as the model browser gives them */
	public static List<?> select(final StubExamServer server, final String... ids) throws Exception {
		return server.modeler().findById(Arrays.asList(ids));
	}

	/**
	 * Runs a save and waits for the server job it schedules.
	 *
	 * @return the job's result
	 */
	public static IStatus save(final Runnable save) throws InterruptedException {
		// Hands the result from the job's thread to the waiting test thread.
		final BlockingQueue<IStatus> done = new LinkedBlockingQueue<>();
		final IJobChangeListener listener = new JobChangeAdapter() {
			@Override
			public void done(final IJobChangeEvent event) {
				// Only server jobs count; other jobs that finish meanwhile are ignored.
				if (event.getJob() instanceof ServerProgressJob) {
					done.add(event.getResult());
				}
			}
		};
		// Registered before the save runs, so a job that finishes quickly is not missed.
		Job.getJobManager().addJobChangeListener(listener);
		try {
			save.run();
			// Returns the first server job's result, or null if none ends within 10 seconds.
			return done.poll(10, TimeUnit.SECONDS);
		} finally {
			// Removed so that later jobs do not feed this queue.
			Job.getJobManager().removeJobChangeListener(listener);
		}
	}
}

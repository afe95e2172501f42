/*
 * Runs a ServerProgressJob whose operation reports progress, asks a question and ends with a text,
 * then checks what the job's hooks receive. MultiEditTestSupport.save schedules the job and waits
 * for its done event.
 */
package de.vw.exam.client.common.core.job;

import static org.junit.Assert.assertEquals;

import de.vw.exam.client.design.modeler.actions.MultiEditTestSupport;
import de.vw.exam.server.stub.StubOperations;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.junit.Test;

/**
 * A server job follows its operation: it answers the operation's question (no without a workbench to ask in) and hands
 * on the result the operation ends with.
 */
public class ServerProgressJobTest {

	@Test
	public void questionIsAnsweredAndResultHandedOn() throws Exception {
		MultiEditTestSupport.connect();
		final List<String> seen = new ArrayList<>();
		final ServerProgressJob<String> job = new ServerProgressJob<String>("Test") {
			@Override
			protected int executeOperation() {
				return StubOperations.start(op -> {
					op.progress("Working", 1, 2);
					// The answer decides the result: false, as here, gives "stopped".
					return op.ask("Go on?") ? "resumed" : "stopped";
				});
			}

			@Override
			protected boolean hasResult() {
				return true;
			}

			@Override
			protected void handleQuestion(final boolean resumed, final String message) {
				seen.add(message + resumed);
			}

			@Override
			protected IStatus handleResult(final String result) {
				seen.add(result);
				return Status.OK_STATUS;
			}
		};

		final IStatus status = MultiEditTestSupport.save(job::schedule);

		assertEquals(IStatus.OK, status.getSeverity());
		// handleQuestion gets the question with false appended, then handleResult gets the text
		// the false answer produced.
		assertEquals(List.of("Go on?false", "stopped"), seen);
	}
}

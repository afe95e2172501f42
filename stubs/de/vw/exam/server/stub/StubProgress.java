/* Stand-in for the EXAM model server (not to be had): its Progress service, reporting the stand-in's operations. */
package de.vw.exam.server.stub;

import de.vw.exam.client.rpc.api.Progress;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.progress.OperationStatusTO;

/**
 * The Progress service of the stand-in server.
 */
class StubProgress implements Progress {

	private static StubOperations.Operation operation(final int id) throws ExamException {
		final StubOperations.Operation op = StubOperations.get(id);
		if (op == null) {
			throw new ExamException("No operation with ID " + id);
		}
		return op;
	}

	@Override
	public OperationStatusTO getStatus(final int operationId) throws ExamException {
		return operation(operationId).status();
	}

	@Override
	public void answer(final int operationId, final boolean resume) throws ExamException {
		operation(operationId).answer(resume);
	}

	@Override
	public void cancel(final int operationId) throws ExamException {
		operation(operationId).cancel();
	}
}

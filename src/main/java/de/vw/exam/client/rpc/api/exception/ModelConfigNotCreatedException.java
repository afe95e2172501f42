package de.vw.exam.client.rpc.api.exception;

/**
 * A model import went through, but the model configuration of the imported contents could not be created.
 */
public class ModelConfigNotCreatedException extends ExamException {

	private static final long serialVersionUID = 1L;

	public ModelConfigNotCreatedException(final String message) {
		super(message);
	}
}

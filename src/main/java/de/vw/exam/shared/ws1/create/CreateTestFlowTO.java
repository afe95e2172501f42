package de.vw.exam.shared.ws1.create;

/**
 * The data of a test flow to be created.
 */
public interface CreateTestFlowTO extends CreateElementTO {

	void setDefaultStepText(String rtf);
}

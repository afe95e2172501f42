package de.vw.exam.shared.ws1.create;

/**
 * The data of a test flow to be created.
 */
public interface CreateTestFlowTO extends CreateElementTO {

	/** @return the default step text, in RTF */
	String getDefaultStepText();

	void setDefaultStepText(String rtf);
}

package de.vw.exam.shared.ws1.properties;

/**
 * The details of a test flow: its default step text (RTF) and whether its steps are documented in the report.
 */
public interface TestFlowDetailsPropertiesTO extends DetailsPropertiesTO {

	String getDefaultStepText();

	void setDefaultStepText(String rtf);

	boolean isDefaultDocInReport();

	void setDefaultDocInReport(boolean doc);
}

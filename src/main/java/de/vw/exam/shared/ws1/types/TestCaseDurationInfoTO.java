package de.vw.exam.shared.ws1.types;

/**
 * The duration of a test case, as a test run measured it.
 */
public interface TestCaseDurationInfoTO {

	String getDuration();

	void setDuration(String duration);
}

package de.vw.exam.shared.ws1.types;

/**
 * The duration of a test case that is named by its full name.
 */
public interface TestCaseDurationInfoByFullNameTO extends TestCaseDurationInfoTO {

	String getFullname();

	void setFullname(String fullname);
}

package de.vw.exam.shared.ws1.updatetestsuite;

/**
 * A mandatory attribute of the basic test suites and its value.
 */
public interface UTMetaDataTO {

	String getKey();

	void setKey(String key);

	String getValue();

	void setValue(String value);
}
